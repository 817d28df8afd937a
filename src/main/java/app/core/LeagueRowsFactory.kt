/*
 * Turns one loaded user info and the optional leagues into the profile's statistics rows. The
 * league name and the streak come from ChallengeItems.create.
 */
package app.core

import android.content.Context
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import org.fenromex.pdd.R

/** Builds a profile's ranking rows from the loaded user and leagues. */
object LeagueRowsFactory {
    /**
     * Points, place (in the league while the A/B test is on, else overall), the league's name when
     * the leagues loaded, and the daily streak (this device's for the current user).
     */
    fun build(
        app: Context,
        currentUserId: Int,
        abTestEnabled: Boolean,
        userInfo: LeaderboardsUserInfoResponse,
        leagues: LeaderboardsGetLeaguesResponse?,
        dailyStreakRepo: StreakRepository,
        abTestManager: AbTestManager,
    ): List<StatisticsItem> {
        // Supplies leagueName and streak for the rows below.
        val challenge = ChallengeItems.create(app, currentUserId, true, userInfo, leagues, dailyStreakRepo, abTestManager)
        // The elvis binds only to the else branch, so -1 replaces a null overall place while
        // placeInLeague is used as it comes. For example, with the test off and place null, the
        // row shows -1.
        val place = if (abTestEnabled) userInfo.placeInLeague else userInfo.place ?: -1
        // listOfNotNull drops the league row when leagueName is null, which leaves three rows
        // instead of four in the same order.
        return listOfNotNull(
            StatisticsItem(app.getString(R.string.old_profile_points, app.getString(R.string.old_profile_you)), userInfo.points.toString()),
            StatisticsItem(app.getString(R.string.old_profile_place), place.toString()),
            challenge.leagueName?.let { StatisticsItem(app.getString(R.string.old_profile_league), it) },
            StatisticsItem(app.getString(R.string.old_profile_streak), challenge.streak.toString()),
        )
    }
}
