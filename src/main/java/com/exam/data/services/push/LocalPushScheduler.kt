/*
 * Schedules and cancels local push notifications through WorkManager, each push type as unique
 * work named after its PushState name. One-time pushes (greeting, third-day sale) use REPLACE and
 * periodic ones (reminder, daily task) use CANCEL_AND_REENQUEUE, so scheduling a type again
 * replaces its pending work instead of adding a second copy. Every request carries the type id
 * under push_id, which LocalPushWorker turns back into a PushState. Constructing the scheduler
 * also registers the notification channel on Android O and later.
 */
package com.exam.data.services.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.core.FeatureFlags
import app.core.addDuration
import app.core.getCalendarField
import org.fenromex.pdd.R
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class LocalPushScheduler(private val ctx: Context) {
    init {
        // Runs on every construction; the channel's visible name comes from a string resource, and
        // the name argument becomes its description text.
        createChannel(
            importance = NotificationManager.IMPORTANCE_HIGH,
            showBadge = true,
            name = "App notification channel.",
        )
    }

    private fun createChannel(importance: Int, showBadge: Boolean, name: String) {
        // Notification channels exist only from API 26; on older versions nothing is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Fixed channel id; notifications meant for this channel must be posted with the same
            // id.
            val channelId = "exam-main"
            val channel =
                NotificationChannel(channelId, ctx.getString(R.string.channel_name), importance).apply {
                    description = name
                    setShowBadge(showBadge)
                }
            val notificationManager = ctx.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun scheduleGreeting() {
        val notificationType = PushState.Greeting

        // One-time push one day after this call; calling again restarts the one-day wait.
        scheduleOneTime(
            notificationType,
            1,
            TimeUnit.DAYS,
        )
    }

    fun scheduleThirdDaySale() {
        val notificationType = PushState.ThirdDaySale

        // Fires two days after this call, measured from the call time rather than from a calendar
        // day.
        scheduleOneTime(
            notificationType,
            2,
            TimeUnit.DAYS,
        )
    }

    fun scheduleReminder() {
        val notificationType = PushState.Reminder

        // Repeats every three days and also waits three days before the first run, so no reminder
        // fires on the day it is scheduled.
        schedulePeriodic(
            notificationType,
            3,
            TimeUnit.DAYS,
            3,
            TimeUnit.DAYS,
        )
    }

    /**
     * Periodic daily push aimed at 20:00; nonPassed = true starts from tomorrow, false from today,
     * and null chooses by the current hour.
     */
    fun scheduleTodayTaskReminder(nonPassed: Boolean?) {
        // Without an explicit value, start tomorrow once today's 20:00 has passed
        val daysToPlus: Long = (nonPassed ?: (Date().getCalendarField(Calendar.HOUR_OF_DAY) >= 20)).let { plusDay ->
            if (plusDay) 1L else 0L
        }

        val notificationType = PushState.TodayTaskReminder

        val repeatInterval = 1L
        val repeatTimeUnit = TimeUnit.DAYS

        val today = Date()
        // Example: called at 09:15 with null, hour 9 is below 20, so no day is added, the target
        // is today 20:00:00 and the delay is about 10 h 45 min; at 21:30 the target becomes
        // tomorrow 20:00:00, about 22 h 30 min away.
        val cal = Calendar.getInstance().apply {
            time = Date().addDuration(repeatTimeUnit, daysToPlus)
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val schedule = cal.time
        // Only the first run is aligned to 20:00 this way; later runs follow the one-day period
        // kept by WorkManager.
        val initialDelay = schedule.time - today.time
        val delayTimeUnit = TimeUnit.MILLISECONDS

        schedulePeriodic(
            notificationType,
            repeatInterval,
            repeatTimeUnit,
            initialDelay,
            delayTimeUnit,
        )
    }

    fun cancel(localPushType: PushState) {
        // Both one-time and periodic work are enqueued under the type name, so this cancels
        // whichever kind that type uses.
        WorkManager.getInstance(ctx).cancelUniqueWork(localPushType.name)
    }

    private fun schedulePeriodic(
        notificationType: PushState,
        repeatInterval: Long,
        repeatTimeUnit: TimeUnit,
        initialDelay: Long,
        initialDelayTimeUnit: TimeUnit,
    ) {
        // Every constraint is switched off, so the push runs regardless of charging, network,
        // battery or storage state; failed runs retry with linear backoff from a 30-minute base.
        val request = PeriodicWorkRequest
            .Builder(
                LocalPushWorker::class.java,
                repeatInterval,
                repeatTimeUnit,
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresStorageNotLow(false)
                    .build(),
            )
            .setInitialDelay(
                initialDelay,
                initialDelayTimeUnit,
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                30,
                TimeUnit.MINUTES,
            )
            .setInputData(
                workDataOf("push_id" to notificationType.id),
            )
            .addTag(notificationType.name)
            .build()
        // CANCEL_AND_REENQUEUE drops the existing periodic work of this name together with its
        // timing, so each call restarts the initial delay.
        WorkManager
            .getInstance(ctx)
            .enqueueUniquePeriodicWork(
                notificationType.name,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                request,
            )
    }

    private fun scheduleOneTime(
        notificationType: PushState,
        delay: Long,
        delayTimeUnit: TimeUnit,
    ) {
        // Failed one-time runs retry with linear backoff from a two-hour base.
        val request = OneTimeWorkRequestBuilder<LocalPushWorker>()
            .setInitialDelay(
                delay,
                delayTimeUnit,
            )
            .setInputData(
                workDataOf("push_id" to notificationType.id),
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                2,
                TimeUnit.HOURS,
            )
            .addTag(notificationType.name)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(false)
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresStorageNotLow(false)
                    .build(),
            )
            .build()
        // REPLACE cancels any pending work of the same name, so only the latest schedule of a type
        // remains.
        WorkManager
            .getInstance(ctx)
            .beginUniqueWork(
                notificationType.name,
                ExistingWorkPolicy.REPLACE,
                request,
            ).enqueue()
    }

    /**
     * Schedules one push type with its own timing; the daily task reminder decides its start from
     * the clock.
     */
    fun schedule(type: PushState) {
        // The when covers every PushState subclass, so a new subclass needs a branch here before
        // this compiles.
        when (type) {
            PushState.Greeting -> scheduleGreeting()
            PushState.Reminder -> scheduleReminder()
            PushState.ThirdDaySale -> scheduleThirdDaySale()
            PushState.TodayTaskReminder -> scheduleTodayTaskReminder(null)
        }
    }

    /** Local pushes are on unless quiet mode or the trial-over flag suppresses them. */
    fun isEnabled(): Boolean = !isSuppressed

    /**
     * Cancels the unique work of all four push types; the notification channel stays registered.
     */
    fun cancelAll() {
        cancel(PushState.Greeting)
        cancel(PushState.Reminder)
        cancel(PushState.ThirdDaySale)
        cancel(PushState.TodayTaskReminder)
    }

    /** The greeting push belongs to premium users, so losing premium withdraws it. */
    fun onPremiumInactive() {
        cancel(PushState.Greeting)
    }

    /** Without an active learning plan there is no daily task to remind of. */
    fun onLearningPlanUnavailable() {
        cancel(PushState.TodayTaskReminder)
    }

    /**
     * Read from FeatureFlags on every access rather than cached.
     */
    val isSuppressed: Boolean
        get() = FeatureFlags.isQuietMode || FeatureFlags.isTrialOver

    companion object
}
