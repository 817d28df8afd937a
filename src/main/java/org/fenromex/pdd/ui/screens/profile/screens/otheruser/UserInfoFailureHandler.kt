/*
 * Resumes the waiting coroutine without storing a response, so userInfo.element stays null.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import kotlin.coroutines.Continuation

internal class UserInfoFailureHandler(
    private val cont: Continuation<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        LoadOtherUserJob.resumeUnit(cont = cont)
    }
}
