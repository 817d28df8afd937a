/*
 * Bumps one analytics counter attribute by 1 each time a test is finished.
 */
package app.core

import android.app.Application

/** Counts what the user does with the app as analytics user attributes. */
object UsageTracker {
    /** One more finished test in the user's "tests_finished" attribute. */
    fun registerTestFinished(app: Application) {
        Analytics.incrementAttr("tests_finished", 1)
    }
}
