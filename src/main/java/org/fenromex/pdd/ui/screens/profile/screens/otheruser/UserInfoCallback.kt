/*
 * Saves the received user-info response into the shared reference and only then resumes the
 * suspended caller, which reads userInfo.element after it continues.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class UserInfoCallback(
    private val userInfo: Ref.ObjectRef<LeaderboardsUserInfoResponse>,
    private val cont: Continuation<Unit>,
) : Function1<LeaderboardsUserInfoResponse, Unit> {
    override fun invoke(it: LeaderboardsUserInfoResponse) {
        userInfo.element = it
        cont.resume(Unit)
    }
}
