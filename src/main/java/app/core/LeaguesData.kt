/*
 * A plain holder of two lists, which create builds from a server user response.
 */
package app.core

import android.content.Context
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import com.exam.data.leaderboard.server.model.response.PointsGraphItem

/** The user's league (index into the server's leagues) and the points graph behind it. */
class LeaguesData(val leagueIndexes: List<Int>, val pointsGraph: List<PointsGraphItem>) {
    companion object {
        /**
         * Always yields a one-element index list holding userInfo.leagueIndex. The graph becomes
         * an empty list when additionalInfo or its pointsGraph is null.
         */
        fun create(app: Context, currentUserId: Int, userInfo: LeaderboardsUserInfoResponse) =
            LeaguesData(listOf(userInfo.leagueIndex), userInfo.additionalInfo?.pointsGraph.orEmpty())
    }
}
