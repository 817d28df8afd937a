/*
 * provide() always returns true, marking StatisticsViewModel's entry in the key set; the class has
 * no instances.
 */
package app.core;

/**
 * Entry of StatisticsViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class StatisticsViewModelKeyModule {
    private StatisticsViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
