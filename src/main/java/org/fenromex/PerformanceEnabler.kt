/*
 * No-argument callback that turns on Firebase Performance collection. ExamApp passes it to the
 * analytics configuration.
 */
package org.fenromex

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance

object PerformanceEnabler : (() -> Unit) {
    override fun invoke() {
        Firebase.performance.setPerformanceCollectionEnabled(true)
    }
}
