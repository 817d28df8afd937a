/*
 * Holds the same string as ChecklistProgressViewModelBindsKey, so the key set and the map name one
 * entry.
 */
package app.core;

/**
 * Key of ChecklistProgressViewModel in the activity component's view model key set (the class name).
 */
public final class ChecklistProgressViewModelKeyModuleKey {
    public static final String KEY = "app.core.ChecklistProgressViewModel";

    private ChecklistProgressViewModelKeyModuleKey() {
    }
}
