package app.core

/**
 * Analytics events of the older screens.
 */
object AppAnalytics {

    @JvmStatic
    fun logPromoSliderOpened() {
        Analytics.logEvent("Promo slider opened")
    }
}
