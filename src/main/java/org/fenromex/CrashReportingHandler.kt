/*
 * Records a Throwable in Crashlytics, then asks Crashlytics to send any unsent reports straight
 * away.
 */
package org.fenromex

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object CrashReportingHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Firebase.crashlytics.recordException(it)
        Firebase.crashlytics.sendUnsentReports()
    }
}
