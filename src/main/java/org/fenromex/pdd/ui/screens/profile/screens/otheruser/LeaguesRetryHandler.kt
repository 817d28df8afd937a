/*
 * Resumes the waiting coroutine without writing any leagues response, so the caller's leagues
 * reference keeps its null element.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import kotlin.coroutines.Continuation
import app.core.ErrorInfo as RetrofitRequestError

internal class LeaguesRetryHandler(
    private val cont: Continuation<Unit>,
) : Function1<RetrofitRequestError, Unit> {

    override fun invoke(p0: RetrofitRequestError): Unit {
        LoadOtherUserJob.onError(cont = cont, error = p0)
    }
}
