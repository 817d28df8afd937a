/*
 * Suspends the caller while the leaderboards repository loads the local user's own info, using the
 * id from localUser and the current premium flag. The success callback stores the response in
 * userInfo and resumes. The four other handlers resume without storing anything, so
 * userInfo.element stays null after those paths.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import androidx.lifecycle.viewModelScope
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

internal object LoadUserInfoJob {

    suspend fun run(
        model: OtherUserScreenViewModel,
        userInfo: Ref.ObjectRef<LeaderboardsUserInfoResponse>,
    ) {
        return suspendCoroutine { cont ->
            model.viewModelScope.launch {

                // The same loadUserInfo is called again by loadOtherUser, there with the other
                // user's id and handlers that update the screen directly.
                model.leaderboardsRepo.loadUserInfo(
                    with(receiver = model.leaderboardsRepo.localUser) {
                        id
                    },
                    model.licenseManager.isPremium(),
                    UserInfoCallback(
                        userInfo = userInfo,
                        cont = cont,
                    ),
                    UserInfoRetryHandler(cont),
                    UserInfoErrorHandler(cont),
                    UserInfoFailureHandler(cont),
                    UserInfoRejectHandler(cont),
                )
            }
        }
    }
}
