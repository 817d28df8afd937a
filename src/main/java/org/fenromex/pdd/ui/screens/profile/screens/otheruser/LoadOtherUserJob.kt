/*
 * Shared helpers for the other-user loading flow: two mark parts of the screen state as failed,
 * and two resume a waiting continuation with Unit.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.core.LoadState
import app.core.StatisticsState
import app.core.ErrorInfo as RetrofitRequestError

internal object LoadOtherUserJob {

    /**
     * Empty data is set before the Error state so the block shows no earlier statistics alongside
     * the failure.
     */
    fun markUserInfoError(model: OtherUserScreenViewModel) = with(model.content.blocks.statistics) {
        data = StatisticsState.empty()
        state.value = LoadState.Error
    }

    fun markLoadError(model: OtherUserScreenViewModel) {
        model.content.state.value = LoadState.Error
    }

    fun resumeUnit(cont: Continuation<Unit>) {
        cont.resume(Unit)
    }

    /**
     * Resumes the caller without recording the error; the caller's result reference keeps whatever
     * it held.
     */
    fun onError(
        cont: Continuation<Unit>,
        error: RetrofitRequestError,
    ) {
        resumeUnit(cont)
    }
}
