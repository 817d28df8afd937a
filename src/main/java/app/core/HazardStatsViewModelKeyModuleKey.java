/*
 * Must stay equal to HazardStatsViewModelBindsKey.KEY, or the two entries stop matching.
 */
package app.core;

/**
 * Key of HazardStatsViewModel in the activity component's view model key set (the class name).
 */
public final class HazardStatsViewModelKeyModuleKey {
    public static final String KEY = "app.core.HazardViewModel2";

    private HazardStatsViewModelKeyModuleKey() {
    }
}
