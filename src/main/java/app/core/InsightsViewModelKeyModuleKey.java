/*
 * Holds the class-name string used as this entry's key in the view model key set.
 */
package app.core;

/**
 * Key of InsightsViewModel in the activity component's view model key set (the class name).
 */
public final class InsightsViewModelKeyModuleKey {
    public static final String KEY = "app.core.InfoPopupViewModel";

    private InsightsViewModelKeyModuleKey() {
    }
}
