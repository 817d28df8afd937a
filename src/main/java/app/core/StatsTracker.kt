/*
 * Sends named analytics events for the older screens through Analytics.logEvent, some with an
 * attribute map. Only logScreenPaused and logPromoPage carry @JvmStatic. Java calls those two as
 * static methods, and calls the rest through StatsTracker.INSTANCE.
 */
package app.core

/**
 * Usage statistics of the older screens, sent as analytics events.
 */
object StatsTracker {

    /** Called when a screen goes to the background, with the activity's class name. */
    @JvmStatic
    fun logScreenPaused(screenName: String) {
        // Event and attribute names are plain strings, so renaming one changes what is recorded
        // from then on.
        Analytics.logEvent("Screen paused", hashMapOf("screen" to screenName))
    }

    /** [button] names the control that opened the page, or "swipe". */
    @JvmStatic
    fun logPromoPage(page: Int, button: String) {
        // The page number is sent as a Long, as is the response code in billingFlowLaunched.
        Analytics.logEvent("Promo page shown", hashMapOf("page" to page.toLong(), "button" to button))
    }

    // Old about screen
    fun aboutOpened() = Analytics.logEvent("About opened")
    fun shareClicked() = Analytics.logEvent("Share clicked")
    /**
     * from is sent exactly as the caller passes it, with no check against a fixed set.
     */
    fun vkGroupClicked(from: String) = Analytics.logEvent("VK group clicked", hashMapOf("from" to from))
    fun fbGroupClicked(from: String) = Analytics.logEvent("FB group clicked", hashMapOf("from" to from))
    fun schoolLinkClicked() = Analytics.logEvent("School link clicked")
    fun fullVersionBuyClicked() = Analytics.logEvent("Full version buy clicked")
    fun fullVersionButtonShown() = Analytics.logEvent("Full version button shown")
    fun referrerClicked() = Analytics.logEvent("Referrer clicked")
    fun billingFlowLaunched(responseCode: Int, from: String) =
        Analytics.logEvent("Billing flow launched", hashMapOf("code" to responseCode.toLong(), "from" to from))
    fun purchaseSucceeded() = Analytics.logEvent("Purchase succeeded")

    // Old statistics form
    fun logStatisticsTab(tab: String) = Analytics.logEvent("Statistics tab shown", hashMapOf("tab" to tab))
    fun logResetProgressClicked() = Analytics.logEvent("Statistics reset clicked")
}
