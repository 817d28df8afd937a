/*
 * Holds a user's statistics rows plus the points graph. Each row sits in its own Compose
 * MutableState, so one row can be changed or hidden without rebuilding the list. create() builds
 * three rows from a LeaderboardsUserInfoResponse with string resources.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import com.exam.data.leaderboard.server.model.response.PointsGraphItem
import org.fenromex.pdd.R

/**
 * A user's leaderboard statistics: the rows shown (the first is the user's points, which a profile
 * can put beside another user's) and the points graph.
 */
class Statistics(
    var items: List<MutableState<StatisticsItem>>,
    val pointsGraph: List<PointsGraphItem>,
) {
    companion object {
        /** The rows of [user]: points (titled by whose they are), place, daily streak. */
        fun create(context: Context, currentUserId: Int, user: LeaderboardsUserInfoResponse): Statistics {
            // The argument of the points title is the old_profile_you string when user.id equals
            // currentUserId, and the user's nickname otherwise.
            val owner = if (user.id == currentUserId) context.getString(R.string.old_profile_you) else user.nickname
            // A missing additionalInfo or streak shows 0.
            val streak = user.additionalInfo?.dailyStreak ?: 0
            // An absent place is shown as "-1", and an absent points graph becomes an empty list.
            return Statistics(
                listOf(
                    StatisticsItem(context.getString(R.string.old_profile_points, owner), user.points.toString()),
                    StatisticsItem(context.getString(R.string.old_profile_place), (user.place ?: -1).toString()),
                    StatisticsItem(context.getString(R.string.old_profile_streak), streak.toString()),
                ).map { mutableStateOf(it) },
                user.additionalInfo?.pointsGraph.orEmpty(),
            )
        }
    }
}

/** One statistics row; a hidden row is kept in the list but not drawn. */
class StatisticsItem(val title: String, val value: String, var isHidden: Boolean = false)
