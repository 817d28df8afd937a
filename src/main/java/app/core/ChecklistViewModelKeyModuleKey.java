/*
 * Holds the same string as ChecklistViewModelBindsKey, so both lookups name one entry.
 */
package app.core;

/**
 * Key of ChecklistViewModel in the activity component's view model key set (the class name).
 */
public final class ChecklistViewModelKeyModuleKey {
    public static final String KEY = "app.core.CheckListViewModel";

    private ChecklistViewModelKeyModuleKey() {
    }
}
