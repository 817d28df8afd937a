/*
 * Unlike LeaderboardPoints, it sends whatever it is given, with no mode check.
 */
package app.core

/**
 * Adds the points a finished test earned to the user's leaderboard score.
 */
object LeaderboardRankUpdater {
    suspend fun updateRank(repository: LeaderboardRepository, points: Int) {
        repository.addPoints(points)
    }
}
