package app.core

/**
 * Usage statistics of the older screens, sent as analytics events.
 */
object StatsTracker {

    /** Called when a screen goes to the background, with the activity's class name. */
    @JvmStatic
    fun logScreenPaused(screenName: String) {
        Analytics.logEvent("Screen paused", hashMapOf("screen" to screenName))
    }

    /** [button] names the control that opened the page, or "swipe". */
    @JvmStatic
    fun logPromoPage(page: Int, button: String) {
        Analytics.logEvent("Promo page shown", hashMapOf("page" to page.toLong(), "button" to button))
    }
}
