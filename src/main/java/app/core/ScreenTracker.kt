/*
 * Sends settings analytics through Analytics. Screen views go out as names, and switch changes go
 * out as one settings_switch event that carries the switch name and its new state. The section set
 * last prefixes only trackScreen, and it stays in this process-wide object until it is changed.
 */
package app.core

/**
 * Screen and switch tracking of the old settings pages: screens as screen views, switches as
 * events with their new state.
 */
object ScreenTracker {
    private var section = ""

    /** The part of the ticket chooser (questions, topics, exam) the next screens belong to. */
    fun setSection(name: String) {
        section = name
    }

    /**
     * After setSection("exam"), trackScreen("list") sends exam/list; with an empty section it
     * sends list alone.
     */
    fun trackScreen(name: String) = Analytics.trackScreen(if (section.isEmpty()) name else "$section/$name")

    fun trackSettingsOpened() = Analytics.trackScreen("settings")
    fun trackNotificationsOpened() = Analytics.trackScreen("settings_notifications")
    fun trackTicketsOpened() = Analytics.trackScreen("settings_tickets")
    fun trackAppearanceOpened() = Analytics.trackScreen("settings_appearance")
    fun trackNotificationsToggled(allow: Boolean) = switched("notifications", allow)
    fun trackFirstOption(allow: Boolean) = switched("shuffle_answers", allow)
    fun trackSecondOption(allow: Boolean) = switched("review_mistake", allow)
    fun trackThirdOption(allow: Boolean) = switched("confirm_exit", allow)
    fun trackOpenHint(allow: Boolean) = switched("open_hint", allow)
    fun trackSystemThemeToggled(checked: Boolean) = switched("system_theme", checked)
    fun trackLightThemeSelected(light: Boolean) = switched("light_theme", light)

    /**
     * The new state goes out as the string true or false.
     */
    private fun switched(name: String, on: Boolean) =
        Analytics.logEvent("settings_switch", hashMapOf("name" to name, "on" to on.toString()))
}
