/*
 * A plain enum with no fields. Its ordinals and values() follow the declared order: Streaks,
 * Express, QUIZ.
 */
package app.core

/** The leaderboards the older result screens report to: the daily streak, express and quiz. */
enum class LeaderboardTypes {
    Streaks,
    Express,
    QUIZ,
}
