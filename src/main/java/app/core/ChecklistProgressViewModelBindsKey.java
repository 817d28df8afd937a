/*
 * Lookups find this entry only under the exact string held here, the view model's fully qualified
 * class name.
 */
package app.core;

/**
 * Key of ChecklistProgressViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ChecklistProgressViewModelBindsKey {
    public static final String KEY = "app.core.ChecklistProgressViewModel";

    private ChecklistProgressViewModelBindsKey() {
    }
}
