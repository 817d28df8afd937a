/*
 * Holds the same string as StatisticsViewModelBindsKey.KEY, so changing one alone makes the two
 * keys differ.
 */
package app.core;

/**
 * Key of StatisticsViewModel in the activity component's view model key set (the class name).
 */
public final class StatisticsViewModelKeyModuleKey {
    public static final String KEY = "app.core.StatisticsViewModel";

    private StatisticsViewModelKeyModuleKey() {
    }
}
