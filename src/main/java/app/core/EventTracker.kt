package app.core

/**
 * Analytics events of the older privacy policy screen.
 */
object EventTracker {

    @JvmStatic
    fun policyAccepted() {
        Analytics.logEvent("Privacy policy accepted")
    }

    /** The link to the policy text counts as the policy click the newer screens report. */
    @JvmStatic
    fun policyLinkOpened() {
        Analytics.logPrivacyPolicyClicked()
    }
}
