/*
 * A closed set of screen states. A when over LeaderboardViewState that is used as an expression
 * must cover every subtype, so adding a subtype forces each such when to change.
 */
package app.core

/** What the older league table shows. */
sealed class LeaderboardViewState {
    /** Nothing loaded yet (or a load with leagues starting). */
    data object Idle : LeaderboardViewState()

    /** The table is not loaded for now; [progress] is the user's learning progress. */
    data class Stale(val progress: Float) : LeaderboardViewState()

    /** The plain table is loading. */
    data object Refreshing : LeaderboardViewState()

    /** The user has no points in this challenge yet. */
    data object Empty : LeaderboardViewState()

    /**
     * The plain table's loaded model.
     */
    data class Success(val model: LeaderboardModel) : LeaderboardViewState()

    /**
     * Uses the same model type as Success; only the subtype marks the leagues variant.
     */
    data class SuccessWithLeagues(val model: LeaderboardModel) : LeaderboardViewState()

    /**
     * Carries the failure details for the error view.
     */
    data class Error(val error: ErrorInfo) : LeaderboardViewState()
}
