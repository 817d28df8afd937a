/*
 * provide() always returns true: the key's presence in the set, not the returned value, is what
 * matters.
 */
package app.core;

/**
 * Entry of HazardStatsViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class HazardStatsViewModelKeyModule {
    private HazardStatsViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
