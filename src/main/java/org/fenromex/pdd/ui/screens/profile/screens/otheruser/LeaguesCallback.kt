/*
 * Stores the leagues response in the shared reference and then resumes the suspended caller, which
 * reads leagues.element once it continues.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class LeaguesCallback(
    private val leagues: Ref.ObjectRef<LeaderboardsGetLeaguesResponse>,
    private val cont: Continuation<Unit>,
) : Function1<LeaderboardsGetLeaguesResponse, Unit> {

    override fun invoke(it: LeaderboardsGetLeaguesResponse): Unit {
        // Written before resuming so the resumed coroutine already sees the response.
        leagues.element = it
        cont.resume(Unit)
    }
}
