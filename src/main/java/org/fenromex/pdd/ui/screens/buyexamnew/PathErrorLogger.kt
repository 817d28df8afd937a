/*
 * Crashlytics reporter usable as a (String, Throwable) function: invoke logs the path as a
 * breadcrumb, then records the exception.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object PathErrorLogger: (String, Throwable) -> Unit {
    override fun invoke(path: String, error: Throwable) {
        logError(path, error)
    }

    fun logError(path: String, error: Throwable) {
        Firebase.crashlytics.log(path)
        Firebase.crashlytics.recordException(error)
    }
}
