/*
 * Lookups find this entry only under the exact string held here, app.core.CheckListViewModel,
 * spelled with a capital L.
 */
package app.core;

/**
 * Key of ChecklistViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ChecklistViewModelBindsKey {
    public static final String KEY = "app.core.CheckListViewModel";

    private ChecklistViewModelBindsKey() {
    }
}
