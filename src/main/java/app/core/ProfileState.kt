/*
 * Holds the profile header values and builds them from a leaderboard user response.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/** The profile header: nickname ([title]), icon URL ([subtitle]), points and premium badge. */
class ProfileState(
    val title: MutableState<String>,
    val subtitle: MutableState<String>,
    val points: Int,
    val isPro: Boolean,
) {
    companion object {
        /** The header of [userInfo]; the premium badge is this install's own when it is the current user. */
        fun create(app: Context, currentUserId: Int, isPro: Boolean, userInfo: LeaderboardsUserInfoResponse): ProfileState {
            // ProfileHeaderUser supplies the nickname, icon URL and badge, while points come
            // straight from the response.
            val user = ProfileHeaderUser.create(app, currentUserId, isPro, userInfo)
            return ProfileState(user.nickname, user.iconUrl, userInfo.points, user.isPro)
        }
    }
}
