/*
 * Records a Throwable in Crashlytics. ExamApp passes it to the A/B test manager's setup.
 */
package org.fenromex

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object ExceptionRecorderAlt : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        Firebase.crashlytics.recordException(ex)
    }
}
