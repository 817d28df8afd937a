/*
 * Marks an entry in the view model key set: provide always returns true, and the class cannot be
 * instantiated.
 */
package app.core;

/**
 * Entry of InsightsViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class InsightsViewModelKeyModule {
    private InsightsViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
