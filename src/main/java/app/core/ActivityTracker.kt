/*
 * Keeps one weak reference to the activity that was last attached or resumed, and each call
 * replaces it. The field is volatile, so every thread reads the newest reference.
 */
package app.core

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the activity the user currently sees, for analytics that report per screen. Held
 * weakly, so a finished activity is not kept alive.
 */
object ActivityTracker {
    @Volatile
    private var current: WeakReference<Activity>? = null

    /** Called when the main screen sets up analytics. */
    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }
}
