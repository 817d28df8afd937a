/*
 * Holds the string under which StatisticsViewModel is looked up; the private constructor blocks
 * instances.
 */
package app.core;

/**
 * Key of StatisticsViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class StatisticsViewModelBindsKey {
    public static final String KEY = "app.core.StatisticsViewModel";

    private StatisticsViewModelBindsKey() {
    }
}
