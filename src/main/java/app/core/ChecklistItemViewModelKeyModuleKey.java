/*
 * Holds the same string as ChecklistItemViewModelBindsKey, so the key set and the map name one
 * entry.
 */
package app.core;

/**
 * Key of ChecklistItemViewModel in the activity component's view model key set (the class name).
 */
public final class ChecklistItemViewModelKeyModuleKey {
    public static final String KEY = "app.core.ExamDateViewModel";

    private ChecklistItemViewModelKeyModuleKey() {
    }
}
