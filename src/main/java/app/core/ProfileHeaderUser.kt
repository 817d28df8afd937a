/*
 * Builds a header user from a leaderboard response. Nickname and icon URL are wrapped in Compose
 * state so later edits recompose the header, while the timestamp and badge stay fixed.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/** A profile header's user: nickname, icon URL, registration time (seconds) and premium badge. */
class ProfileHeaderUser(
    val nickname: MutableState<String>,
    val iconUrl: MutableState<String>,
    val registrationTimestamp: Long,
    val isPro: Boolean,
) {
    companion object {
        /**
         * The header of [user]: this install's own premium state when it is the current user,
         * else the server's active privilege.
         */
        fun create(context: Context, currentUserId: Int, isPro: Boolean, user: LeaderboardsUserInfoResponse) =
            ProfileHeaderUser(
                mutableStateOf(user.nickname),
                mutableStateOf(user.icon.url),
                user.registrationTimestamp,
                if (user.id == currentUserId) isPro else user.privilege?.active == true,
            )
    }
}
