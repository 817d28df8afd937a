/*
 * Turns the callback-based leagues request into a suspending call. run suspends its caller,
 * launches the request in the view model's scope and passes one success callback plus three
 * handlers, all sharing one continuation. Whichever fires resumes run. Only the success callback
 * fills leagues.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import androidx.lifecycle.viewModelScope
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

internal object LoadLeaguesJob {

    suspend fun run(
        model: OtherUserScreenViewModel,
        leagues: Ref.ObjectRef<LeaderboardsGetLeaguesResponse>,
    ) {
        // A continuation may be resumed only once; a second resume throws IllegalStateException.
        return suspendCoroutine { cont ->
            model.viewModelScope.launch {
                model.leaderboardsRepo.loadLeagues(
                    LeaguesCallback(
                        leagues = leagues,
                        cont = cont,
                    ),

                    LeaguesRetryHandler(cont),
                    LeaguesErrorHandler(cont),
                    LeaguesFailureHandler(cont),
                )
            }
        }
    }
}
