package app.core

/**
 * Analytics events of the older screens.
 */
object AppAnalytics {

    @JvmStatic
    fun logPromoSliderOpened() {
        Analytics.logEvent("Promo slider opened")
    }

    // Settings form (PreferencesForm and its pages)
    fun trackPreferencesOpened() = Analytics.logEvent("Settings opened")
    fun logAppearanceOpened() = Analytics.logEvent("Settings / Appearance opened")
    fun logTicketsOpened() = Analytics.logEvent("Settings / Tickets opened")
    fun logNotificationsOpened() = Analytics.logEvent("Settings / Notifications opened")
    fun logStatReset() = Analytics.logEvent("Settings / Statistics reset")
    fun logDownloadStarted() = Analytics.logEvent("Settings / Media download started")
    fun logDownloadFinished() = Analytics.logEvent("Settings / Media download finished")
    fun logDownloadDeleted() = Analytics.logEvent("Settings / Media download deleted")
    fun logError(message: String) = Analytics.logEvent("Error", hashMapOf("message" to message))
    fun trackNotificationsToggled(value: String) = toggled("Notifications", value)
    fun trackTicketOption1(value: String) = toggled("Shuffle answers", value)
    fun trackTicketOption2(value: String) = toggled("Review mistake after question", value)
    fun trackTicketOption3(value: String) = toggled("Confirm ticket exit", value)
    fun trackOpenHintToggled(value: String) = toggled("Open hint", value)
    fun trackAcceptAnswerToggled(value: String) = toggled("Accept answers", value)
    fun trackSystemTheme(value: String) = toggled("System theme", value)
    fun trackThemeSelected(theme: String) = Analytics.logEvent("Settings / Theme selected", hashMapOf("theme" to theme))

    /** A settings switch turned "on"/"off" (or "true"/"false"). */
    private fun toggled(setting: String, value: String) =
        Analytics.logEvent("Settings / $setting toggled", hashMapOf("value" to value))

    // Old statistics form
    fun logStatisticsOpened() = Analytics.logEvent("Statistics form opened")

    @JvmStatic
    fun onWriteDevelopersOpened() = Analytics.logEvent("Write developers opened")

    // Notification actions (NotificationActionReceiver), reached as AppAnalytics.instance.
    val instance: AppAnalytics get() = this

    fun trackPushDisabled(pushNumber: Int) {
        Analytics.logEvent("Push / Push disabled", mapWithNonNullValues("push_number" to pushNumber))
    }

    fun trackPushClick(pushNumber: Int) {
        Analytics.logEvent("Push / Push clicked", mapWithNonNullValues("push_number" to pushNumber))
    }

    // Express purchase screen (BuyExpressActivity)
    fun buyExpressScreenLaunchEvent() = Analytics.logEvent("Buy express screen opened")
    fun buyLaunchEvent(responseCode: Int, from: String) =
        Analytics.logEvent("Purchase flow launched", hashMapOf("response_code" to responseCode, "from" to from))
    fun buySuccessEvent() = Analytics.logEvent("Purchase success")
    fun expressModeShownEvent() = Analytics.logEvent("Express mode chosen")
    fun syncPurchasesEvent() = Analytics.logEvent("Purchases sync clicked")
}
