/*
 * Sends errors to Crashlytics as a plain (String, Throwable) function: the path is logged first,
 * then the throwable is recorded.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object ExceptionLogger : (String, Throwable) -> Unit {
    override fun invoke(path: String, error: Throwable) {
        logError(path, error)
    }

    fun logError(path: String, error: Throwable) {
        Firebase.crashlytics.log(path)
        Firebase.crashlytics.recordException(error)
    }
}
