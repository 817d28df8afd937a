/*
 * Each event is sent with its enum constant's name as the event name and no parameters, so
 * renaming a constant changes the reported event.
 */
package app.core

import android.content.Context

/** Product events of the old screens, sent through the app's [Analytics]. */
object AnalyticsTracker {
    enum class AnalyticsEvent { UserActivated, Maraton, Ekspresowe }

    fun track(context: Context, event: AnalyticsEvent) {
        Analytics.logEvent(event.name)
    }

    /** Events go out as they are tracked; nothing is held back. */
    fun flush(context: Context) {
        Logger.log("Analytics tracker flushed")
    }
}
