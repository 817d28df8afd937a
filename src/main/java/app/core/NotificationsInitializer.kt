/*
 * Its only effect is to construct a LocalPushScheduler on the application context and discard it;
 * calling it again repeats that.
 */
package app.core

import android.content.Context
import com.exam.data.services.push.LocalPushScheduler

/**
 * Registers the app's notification channel at start, so pushes posted by workers or by the
 * messaging service always find it.
 */
object NotificationsInitializer {
    fun initialize(context: Context) {
        // Creating the scheduler registers the channel; nothing is scheduled here.
        LocalPushScheduler(context.applicationContext)
    }
}
