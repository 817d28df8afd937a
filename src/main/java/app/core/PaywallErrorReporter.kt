/*
 * Reports paywall and purchase failures to Firebase Crashlytics as non-fatal exceptions. Each
 * method wraps the given error text in a new Throwable with a fixed prefix naming the failed step,
 * so reports can be grouped by message. No method throws or returns a value to the caller.
 */
package app.core

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

/**
 * The Throwables are created here, so their stack traces point into this object and not to the
 * original failure site.
 */
internal object PaywallErrorReporter {

    fun logGetFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Paywall get failed, error: $error")
        )
    }

    fun logProductsLoadFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Paywall load products failed, error: $error")
        )
    }

    fun logRenderFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Paywall render failed, error: $error")
        )
    }

    fun logPurchaseFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Purchase failed, error: $error")
        )
    }

    fun logPurchaseUrlFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Purchase fail, get purchase url failed, error: $error")
        )
    }

    fun logRestoreFailed(path: String, error: String) {
        Firebase.crashlytics.apply {
            // The path is added as a Crashlytics log line before the exception is recorded, so it
            // is included with that report.
            log(path)
            recordException(Throwable("Restore purchases failed, error: $error"))
        }
    }

    fun logRestoreCodeSendFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Purchases restore, send code to mail failed, error: $error")
        )
    }

    fun logRestoreVerifyFailed(error: String) {
        Firebase.crashlytics.recordException(
            Throwable("Purchases restore, verify mail code failed, error: $error")
        )
    }
}
