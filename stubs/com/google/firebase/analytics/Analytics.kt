// Stand-in for Firebase Analytics KTX (com.google.firebase:firebase-analytics), not served by Maven Central.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

/**
 * The library's logEvent builder extension is absent here.
 */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getDefault()

/** Collects event parameters into [bundle]. */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun param(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    fun param(key: String, value: Double) {
        bundle.putDouble(key, value)
    }

    fun param(key: String, value: Bundle) {
        bundle.putBundle(key, value)
    }
}
