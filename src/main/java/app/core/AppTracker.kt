package app.core

/** Analytics steps of the older profile screen. */
object AppTracker {
    /** The profile's settings hint has been shown. */
    fun onHintStep() = Analytics.logEvent("profile_hint_shown")
}
