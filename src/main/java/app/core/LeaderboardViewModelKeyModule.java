/*
 * provide always returns true. The value only marks the view model's membership in the key set and
 * carries no other meaning.
 */
package app.core;

/**
 * Entry of LeaderboardViewModel in the view model key set: a listed class is built through a view model
 * component instead of the default factory.
 */
public final class LeaderboardViewModelKeyModule {
    private LeaderboardViewModelKeyModule() {
    }

    public static boolean provide() {
        return true;
    }
}
