/*
 * Lookups find this entry only under the exact string held here, app.core.ExamDateViewModel.
 */
package app.core;

/**
 * Key of ChecklistItemViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ChecklistItemViewModelBindsKey {
    public static final String KEY = "app.core.ExamDateViewModel";

    private ChecklistItemViewModelBindsKey() {
    }
}
