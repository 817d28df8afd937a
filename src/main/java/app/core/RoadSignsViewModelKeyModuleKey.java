/*
 * A constant class name for the activity component's view model key set; it cannot be
 * instantiated.
 */
package app.core;

/**
 * Key of RoadSignsViewModel in the activity component's view model key set (the class name).
 */
public final class RoadSignsViewModelKeyModuleKey {
    public static final String KEY = "app.core.RoadSignsTicketsViewModel";

    private RoadSignsViewModelKeyModuleKey() {
    }
}
