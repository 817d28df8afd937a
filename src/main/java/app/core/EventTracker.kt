/*
 * Thin wrappers over Analytics: each method logs one fixed event name, and some also send a from
 * parameter.
 */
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

    // Old about screen
    fun rateAppClicked() = Analytics.logEvent("About / Rate app clicked")
    fun aboutScreenShown() = Analytics.logEvent("About / Screen shown")
    fun shareClicked() = Analytics.logEvent("About / Share clicked")
    fun writeDevelopersClicked() = Analytics.logEvent("About / Write developers clicked")
    fun privacyClicked() = Analytics.logEvent("About / Privacy clicked")
    /**
     * from is sent as the single event parameter of the same name, just as in the buy and purchase
     * events.
     */
    fun restorePurchasesClicked(from: String) = Analytics.logEvent("Restore purchases clicked", hashMapOf("from" to from))
    fun buyClicked(context: android.content.Context, from: String) = Analytics.logEvent("Buy clicked", hashMapOf("from" to from))
    fun purchaseCompleted(context: android.content.Context, from: String) = Analytics.logEvent("Purchase completed", hashMapOf("from" to from))
}
