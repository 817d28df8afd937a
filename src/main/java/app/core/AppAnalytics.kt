package app.core

/**
 * Analytics events of the older screens.
 */
object AppAnalytics {

    @JvmStatic
    fun logPromoSliderOpened() {
        Analytics.logEvent("Promo slider opened")
    }

    // Notification actions (NotificationActionReceiver), reached as AppAnalytics.instance.
    val instance: AppAnalytics get() = this

    fun trackPushDisabled(pushNumber: Int) {
        Analytics.logEvent("Push / Push disabled", mapWithNonNullValues("push_number" to pushNumber))
    }

    fun trackPushClick(pushNumber: Int) {
        Analytics.logEvent("Push / Push clicked", mapWithNonNullValues("push_number" to pushNumber))
    }
}
