/*
 * Builds parameter maps for the older plan screen's events and hands them to the shared analytics
 * sender. Integers are converted to Long before sending, while strings and booleans go as they
 * are; event names are fixed strings that reports match on.
 */
package app.core

/** Analytics events of the older learning plan screen. */
object PlanAnalytics {
    fun logDialogShown(name: String, day: Int, isOpen: Boolean) =
        Analytics.logEvent("Learning plan / Dialog shown", hashMapOf("name" to name, "day" to day.toLong(), "open" to isOpen))

    fun logPlanState(isScheduled: Boolean, type: String, status: String, percent: Int, day: Int) =
        Analytics.logEvent(
            "Learning plan / State",
            hashMapOf("scheduled" to isScheduled, "type" to type, "status" to status, "percent" to percent.toLong(), "day" to day.toLong())
        )

    fun logPlanCompleted(name: String, day: Int) =
        Analytics.logEvent("Learning plan / Completed", hashMapOf("name" to name, "day" to day.toLong()))
}
