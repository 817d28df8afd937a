/*
 * provide always returns true, the marker value for this entry in the view model key set.
 */
package app.core;

/**
 * Entry of LeaderboardEntryViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class LeaderboardEntryViewModelKeyModule {
    private LeaderboardEntryViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
