/*
 * Requests a fresh consent status from the User Messaging Platform and, only after that succeeds,
 * loads and shows the consent form if the platform says one is required. Failures in either step
 * go to Crashlytics as an IllegalStateException and to Logger. requestConsent must run first,
 * because it is the only place that assigns the lateinit consentInformation.
 */
package app.core

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

class ConsentManager(private val activity: Activity) {
    private lateinit var consentInformation: ConsentInformation

    fun requestConsent() {
        // The request marks the user as not under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // This runs only after the status update succeeds, so the form decision uses
                // current consent status.
                loadAndShowForm(this@ConsentManager)
            },
            { error ->
                logRequestConsentError(error)
            },
        )
    }

    companion object {
        private fun loadAndShowForm(consentManager: ConsentManager) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(consentManager.activity) { error ->
                logLoadAndShowError(error)
            }
        }

        private fun logLoadAndShowError(error: FormError?) {
            // A null error means the form step succeeded, so nothing is logged.
            error?.let {
                Firebase.crashlytics.recordException(
                    IllegalStateException("Admob consent load and show error, code:${error.errorCode}, message:${error.message}"),
                )
                Logger.log("loadAndShowError: ${error.errorCode} ${error.message}")
            }
        }

        private fun logRequestConsentError(error: FormError) {
            Firebase.crashlytics.recordException(
                IllegalStateException("Admob request consent error, code:${error.errorCode}, message:${error.message}"),
            )
            Logger.log("requestConsentError: ${error.errorCode} ${error.message}")
        }
    }
}
