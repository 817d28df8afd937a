/*
 * Builds the league, place and streak shown in a leaderboard challenge block from server
 * responses, picking each streak's source by whose profile it is.
 */
package app.core

import android.content.Context
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/** A user's challenge: the league's name (null when unknown), the place in it and the daily streak. */
class ChallengeItems(val leagueName: String?, val placeInLeague: Int, val streak: Int) {
    companion object {
        /**
         * The challenge of [user]; its league is looked up in [leagues] (null when they failed to
         * load). The current user's streak is this device's, another user's the server's.
         */
        fun create(
            context: Context,
            currentUserId: Int,
            showStreak: Boolean,
            user: LeaderboardsUserInfoResponse,
            leagues: LeaderboardsGetLeaguesResponse?,
            dailyStreakRepo: StreakRepository,
            abTestManager: AbTestManager,
        ): ChallengeItems {
            // With showStreak off, the streak is 0 whatever the source. For the current user the
            // server's value is ignored, and a missing additionalInfo or dailyStreak also gives 0.
            val streak = when {
                !showStreak -> 0
                user.id == currentUserId -> dailyStreakRepo.getPassedDayCount()
                else -> user.additionalInfo?.dailyStreak ?: 0
            }
            // getOrNull keeps an out-of-range leagueIndex, such as -1 or one past the end, from
            // throwing; it yields a null name instead, as null leagues do.
            return ChallengeItems(leagues?.leagues?.getOrNull(user.leagueIndex)?.name, user.placeInLeague, streak)
        }
    }
}
