/*
 * Compares each server row's id with the stored id, which is read once when the matcher is built.
 */
package app.core

import android.content.Context
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/** Tells the league table's row of this install's own user. */
class LeaderboardUserMatcher(context: Context) {
    private val ownId = LeaderboardStorageFactory.provide(context).getUserId()

    /**
     * The -1 guard keeps an unregistered install from matching any row, even one whose id is -1.
     */
    fun matches(user: LeaderboardsUserInfoResponse): Boolean = ownId != -1 && user.id == ownId
}
