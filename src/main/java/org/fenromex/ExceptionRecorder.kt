/*
 * Records a Throwable in Crashlytics without forcing an upload of reports.
 */
package org.fenromex

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object ExceptionRecorder : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        Firebase.crashlytics.recordException(ex)
    }
}
