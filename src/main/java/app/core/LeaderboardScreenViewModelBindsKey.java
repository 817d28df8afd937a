/*
 * A constant holder that is never instantiated. Lookups must pass KEY exactly, because any other
 * string finds no entry.
 */
package app.core;

/**
 * Map key of the older league table's view model (LeaderboardActivity).
 */
public final class LeaderboardScreenViewModelBindsKey {
    private LeaderboardScreenViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardScreenViewModel";
}
