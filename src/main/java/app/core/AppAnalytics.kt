/*
 * Holds every event helper of the older screens. Each method sends a fixed event name through
 * Analytics, some with a map of parameters. Methods marked JvmStatic can be called from Java as
 * static methods, and the others are reached through the instance property. The quoted strings are
 * the reported event names, so editing one changes the event that is sent.
 */
package app.core

/**
 * Analytics events of the older screens.
 */
object AppAnalytics {

    /**
     * With JvmStatic, Java callers can write AppAnalytics.logPromoSliderOpened() without going
     * through INSTANCE.
     */
    @JvmStatic
    fun logPromoSliderOpened() {
        Analytics.logEvent("Promo slider opened")
    }

    // Old exam form (RunExamForm) and its answers
    /** The intent extra that carries an exam run's mode between the old forms. */
    @JvmStatic
    fun getModeKey(): String = StudyEvents.STUDY_TYPE

    @JvmStatic
    fun logFirstTicket() = Analytics.logEvent("First ticket")

    @JvmStatic
    fun logLongSession() = Analytics.logEvent("Long session")

    @JvmStatic
    fun logNeverAskAgain() = Analytics.logEvent("Exam exit / never ask again")

    /**
     * The network is sent by its enum name.
     */
    @JvmStatic
    fun logAdShown(network: AdNetwork) = Analytics.logEvent("Ad shown", hashMapOf("network" to network.toString()))

    /**
     * The code stays an Int in the parameter map and is not turned into text.
     */
    @JvmStatic
    fun logAdFailed(code: Int, network: AdNetwork) =
        Analytics.logEvent("Ad failed", hashMapOf("network" to network.toString(), "code" to code))

    /**
     * The mode is sent by its enum name. modeKey may be null, and it is then put into the map as a
     * null value.
     */
    @JvmStatic
    fun logExamResult(
        answered: Int, clever: Int, shuffled: Boolean, mode: org.fenromex.pdd.data.ExamType, modeKey: String?,
        wrong: Int, times: String,
    ) = Analytics.logEvent(
        "Exam result",
        hashMapOf(
            "answered" to answered, "clever" to clever, "shuffled" to shuffled, "mode" to mode.name,
            "mode_key" to modeKey, "wrong" to wrong, "times" to times,
        )
    )

    /**
     * source is nullable and goes into the map as it is.
     */
    fun logDpsTestOpened(source: String?) = Analytics.logEvent("Patrol test opened", hashMapOf("source" to source))

    // Old ticket chooser (PaperSelectForm)
    fun logScreenCreate() = Analytics.logEvent("Ticket chooser opened")
    fun logTicketList() = Analytics.logEvent("Ticket list opened")
    fun logTopicsSelected() = Analytics.logEvent("Topics opened")
    /**
     * The source string is sent unchanged, under the key source.
     */
    fun logStartSource(source: String) = Analytics.logEvent("Exam page opened", hashMapOf("source" to source))
    fun logExamShortcut() = Analytics.logEvent("Exam shortcut")
    fun logTicketListShortcut() = Analytics.logEvent("Ticket list shortcut")
    fun logFilterOpened() = Analytics.logEvent("Ticket filter opened")
    fun logOverflowOpened() = Analytics.logEvent("Ticket chooser settings opened")

    fun logExpressOpened() = Analytics.logEvent("Express opened")

    fun reportAnswersOpened() = Analytics.logEvent("Answers opened")

    // Question problem poll (exam form)
    fun trackProblemOpened() = Analytics.logEvent("Question problem opened")
    fun trackProblemSent() = Analytics.logEvent("Question problem sent")

    // Settings form (PreferencesForm and its pages)
    fun trackPreferencesOpened() = Analytics.logEvent("Settings opened")
    fun logAppearanceOpened() = Analytics.logEvent("Settings / Appearance opened")
    fun logTicketsOpened() = Analytics.logEvent("Settings / Tickets opened")
    fun logNotificationsOpened() = Analytics.logEvent("Settings / Notifications opened")
    fun logStatReset() = Analytics.logEvent("Settings / Statistics reset")
    fun logDownloadStarted() = Analytics.logEvent("Settings / Media download started")
    fun logDownloadFinished() = Analytics.logEvent("Settings / Media download finished")
    fun logDownloadDeleted() = Analytics.logEvent("Settings / Media download deleted")
    /**
     * The message text is sent unchanged as the message parameter.
     */
    fun logError(message: String) = Analytics.logEvent("Error", hashMapOf("message" to message))
    /**
     * The toggle helpers below all build the event name "Settings / <name> toggled" and send the
     * new value with it. For example, trackTicketOption1("on") sends "Settings / Shuffle answers
     * toggled" with the value on.
     */
    fun trackNotificationsToggled(value: String) = toggled("Notifications", value)
    fun trackTicketOption1(value: String) = toggled("Shuffle answers", value)
    fun trackTicketOption2(value: String) = toggled("Review mistake after question", value)
    fun trackTicketOption3(value: String) = toggled("Confirm ticket exit", value)
    fun trackOpenHintToggled(value: String) = toggled("Open hint", value)
    fun trackAcceptAnswerToggled(value: String) = toggled("Accept answers", value)
    fun trackSystemTheme(value: String) = toggled("System theme", value)
    /**
     * Unlike the toggles, the theme choice is an event of its own, with a theme parameter.
     */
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

    /**
     * The push events build their parameters with mapWithNonNullValues instead of hashMapOf.
     */
    fun trackPushDisabled(pushNumber: Int) {
        Analytics.logEvent("Push / Push disabled", mapWithNonNullValues("push_number" to pushNumber))
    }

    fun trackPushClick(pushNumber: Int) {
        Analytics.logEvent("Push / Push clicked", mapWithNonNullValues("push_number" to pushNumber))
    }

    // Express purchase screen (BuyExpressActivity)
    fun buyExpressScreenLaunchEvent() = Analytics.logEvent("Buy express screen opened")
    /**
     * The store's response code is sent as an Int, together with the from string, which is sent
     * unchanged.
     */
    fun buyLaunchEvent(responseCode: Int, from: String) =
        Analytics.logEvent("Purchase flow launched", hashMapOf("response_code" to responseCode, "from" to from))
    fun buySuccessEvent() = Analytics.logEvent("Purchase success")
    fun expressModeShownEvent() = Analytics.logEvent("Express mode chosen")
    fun syncPurchasesEvent() = Analytics.logEvent("Purchases sync clicked")
}
