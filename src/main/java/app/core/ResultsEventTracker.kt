/*
 * Counts results showings in default preferences and sends an AppsFlyer event for each one, plus
 * milestone events; ad impressions go through the same logEvent2 path with an empty parameter map
 * and AppsFlyerErrorListener.
 */
package app.core

import android.content.Context
import com.appsflyer.AppsFlyerLib

class ResultsEventTracker(private val context: Context) {
  private val shownCountKey = "pref_results_shown_count"

  fun getShownCount(): Int = context.defaultPrefs.getInt(shownCountKey, 0)

  fun incrementShownCount() {
    val currentCount = getShownCount()
    val newCount = currentCount + 1
    context.defaultPrefs.edit().putInt(shownCountKey, newCount).apply()

    trackThreshold(newCount)
  }

  private fun trackThreshold(count: Int) {
    // Always log base event too
    logEvent2(AnalyticsEvent.ShownResults)
    // Milestones match the new count exactly, so the 5th call logs ShownResults and Shown5Results,
    // while the 6th logs only ShownResults.
    when (count) {
      2 ->  logEvent2(AnalyticsEvent.UserActivated)
      5 ->  logEvent2(AnalyticsEvent.Shown5Results)
      10 -> logEvent2(AnalyticsEvent.Shown10Results)
      15 -> logEvent2(AnalyticsEvent.Shown15Results)
    }
  }

  fun trackAdShown() {
    logEvent2(AnalyticsEvent.AdShown)
  }

  private val errorListener = AppsFlyerErrorListener()

  fun logEvent2(event: AnalyticsEvent) {
    AppsFlyerLib.getInstance().logEvent(
      context,
      event.key,
      HashMap(),
      errorListener
    )
  }
}
