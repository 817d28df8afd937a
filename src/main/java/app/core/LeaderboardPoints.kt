/*
 * Delegates to LeaderboardRepository.addPoints, which also resends points left from failed sends;
 * for other modes nothing is sent or queued.
 */
package app.core

/**
 * Sends the leaderboard points a finished test earned: one point per correct answer. Only modes
 * that send points on their own ([TestMode.autoSendLeaderboardPoints]) send any.
 */
object LeaderboardPoints {
    suspend fun send(repository: LeaderboardRepository, mode: TestMode, correctAnswers: Int) {
        if (mode.autoSendLeaderboardPoints) repository.addPoints(correctAnswers)
    }
}
