/*
 * Turns a type into a delayed one-time WorkManager request that carries the type's name as its
 * input.
 */
package app.core

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import org.fenromex.pdd.util.notifications.NotificationSender

/**
 * Schedules one notification of [NotificationType] through the NotificationSender worker: the
 * third-day sale two days on (when its checker lets it show), the greeting an hour on, the others a
 * day on. A new schedule of a type replaces the waiting one.
 */
object NotificationScheduler {
    fun schedule(ctx: Context, type: NotificationType) {
        val delayHours = when (type) {
            NotificationType.GREETING -> 1L
            NotificationType.THIRD_DAY_SALE -> 48L
            else -> 24L
        }
        val request = OneTimeWorkRequestBuilder<NotificationSender>()
            .setInitialDelay(delayHours, TimeUnit.HOURS)
            .setInputData(workDataOf(NotificationSender.KEY_NOTIFICATION_TYPE to type.name))
            .build()
        // The unique name is per type, with REPLACE. Scheduling GREETING twice cancels the first
        // request and starts a new one-hour delay, while different types never replace each other.
        WorkManager.getInstance(ctx).enqueueUniqueWork("notification_${type.name}", ExistingWorkPolicy.REPLACE, request)
    }
}
