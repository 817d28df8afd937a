/*
 * Runs as a WorkManager worker that reads a notification type name from its input data, puts it
 * through a chain of gates in doWork and, if every gate passes, builds and posts a local
 * notification through showNotification. A missing or unknown type ends the work with failure. A
 * foreground app, disabled notifications or an unsuitable hour end it with retry, so WorkManager
 * runs it again later. Gates based on the plan, license or install age end it with success, so
 * that run ends without showing anything.
 */
package org.fenromex.pdd.util.notifications

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.joda.time.LocalDateTime
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.activities.ActivityStartApp
import app.core.Logger as AppLogger
import app.core.Analytics
import app.core.AppResources
import app.core.PlanRepository as LearningPlanRepository
import app.core.hasTodayTask
import app.core.isPlanActive
import app.core.LicenseManager
import app.core.NotificationContent
import app.core.NotificationSettings
import app.core.NotificationType
import app.core.ThirdDaySaleChecker
import app.core.UserPreferences

/**
 * The context and worker parameters are assisted, supplied by WorkManager when the worker is
 * created, while the plan repository and license manager come from the Hilt graph.
 */
@HiltWorker
class NotificationSender @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted workerParams: WorkerParameters,
    private val planData: LearningPlanRepository,
    private val licenseManager: LicenseManager
) : Worker(ctx, workerParams) {
    private val context: Context = ctx
    private val workerParameters: WorkerParameters = workerParams

    /**
     * Public and unguarded: a direct call skips every gate in doWork and shows the notification at
     * once.
     */
    fun showNotification(type: NotificationType) {
        val notification = NotificationFactory.create(context, type)
        // Each type has a fixed ID, so a new notification of a type replaces one of that type
        // still on screen. The when is used as a value and must be exhaustive, so adding a
        // NotificationType entry will not compile until it gets an ID here.
        val notificationId = when (type) {
            NotificationType.GREETING -> 130
            NotificationType.REMINDER -> 120
            NotificationType.TRIAL_REMINDER -> 140
            NotificationType.QUESTIONNAIRE -> 150
            NotificationType.THIRD_DAY_SALE -> 160
            NotificationType.TODAY_TASK_REMINDER -> 170
        }

        val pushBuilder = NotificationCompat.Builder(context, "exam-main")
        pushBuilder.setSmallIcon(AppResources.smallIcon)
        pushBuilder.setContentTitle(notification.title())
        pushBuilder.setContentText(notification.text())
        pushBuilder.setContentIntent(createContentIntent(notification))
        // BigTextStyle repeats the text so that long text can be read in full when the
        // notification is expanded.
        pushBuilder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(notification.text())
        )
        pushBuilder.setSound(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        )
        pushBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        pushBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                AppResources.largeIcon
            )
        )
        pushBuilder.setAutoCancel(true)

        // This is logged before the permission check, so the shown event is recorded even when
        // nothing is posted for lack of POST_NOTIFICATIONS.
        Analytics.logNotificationShown(notification.type().name)

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            NotificationManagerCompat
                .from(context)
                .notify(notificationId, pushBuilder.build())
        }
        // The questionnaire is marked as sent whether or not the permission check let it be
        // posted.
        if (type == NotificationType.QUESTIONNAIRE) {
            UserPreferences.setQuestionnaireSent(context, true)
        }
    }

    /**
     * A tap opens ActivityStartApp in a fresh task, clearing any existing one, with extras that
     * mark the launch as coming from this push. notification.id() is the request code, so intents
     * for different IDs stay distinct. For the same ID, Android can hand back the existing
     * PendingIntent, since extras are not compared.
     */
    fun createContentIntent(notification: NotificationContent): PendingIntent {
        val i = Intent(context, ActivityStartApp::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        i.putExtra("extra_launch_from_local_push", true)
        i.putExtra("extra_push_number", notification.id())
        i.putExtra("extra_push_name", notification.type().name)
        return PendingIntent.getActivity(
            context,
            notification.id(),
            i,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * This uses the device's default zone and checks the hour only: at 9:59 the hour is 9 (false),
     * at 10:00 it is 10 (true), at 22:59 it is 22 (true), and at 23:00 it is 23 (false).
     */
    val isGoodTimeToNotify: Boolean
        get() {
            val hour = LocalDateTime.now().hourOfDay().get()
            return hour in 10..<23
        }

    override fun doWork(): Result {
        // The return inside the try exits doWork itself. A missing key returns failure without a
        // log entry. An unknown name makes valueOf throw, which is logged and also returns
        // failure.
        val type = try {
            val typeString = workerParameters.inputData.getString(KEY_NOTIFICATION_TYPE)
            typeString?.let { NotificationType.valueOf(it) } ?: return Result.failure()
        } catch (e: Exception) {
            AppLogger.e("Failed to parse notification type", e)
            return Result.failure()
        }

        val state = ExamApp

        // Retry rather than success, so the notification is attempted again once the app may be in
        // the background.
        if (state.isAppInForeground(context)) {
            Analytics.logNotificationSkipped(type.name, "App is in foreground")
            return Result.retry()
        }

        if (!NotificationSettings.areNotificationsEnabled(context)) {
            Analytics.logNotificationSkipped(type.name, "Notifications are disabled")
            return Result.retry()
        }

        // Trial reminder is not bound to the time of day.
        if (!isGoodTimeToNotify && type != NotificationType.TRIAL_REMINDER) {
            Analytics.logNotificationSkipped(type.name, "Not a good time for notification")
            return Result.retry()
        }

        // No reminder while a learning plan is active.
        if (type == NotificationType.REMINDER && planData.isPlanActive()) {
            Analytics.logNotificationSkipped(type.name, "Learning plan is active")
            return Result.success()
        }

        // Only for this type, the checker decides from the current license status and the number
        // of days since install whether the sale offer should be shown.
        if (type == NotificationType.THIRD_DAY_SALE) {
            val thirdDaySaleChecker = ThirdDaySaleChecker(context)
            if (!thirdDaySaleChecker.shouldShow(
                    licenseManager.licenseStatus(),
                    state.getDaysSinceInstall(context)
                )
            ) {
                Analytics.logNotificationSkipped(type.name, "Third day sale no need to show")
                return Result.success()
            }
        }

        // The task reminder is dropped when the plan repository reports no task for today.
        if (type == NotificationType.TODAY_TASK_REMINDER && !planData.hasTodayTask()) {
            Analytics.logNotificationSkipped(type.name, "Today task reminder no need to show")
            return Result.success()
        }

        showNotification(type)

        return Result.success()
    }

    companion object {
        /**
         * The enqueuing code must put the exact NotificationType enum name under this key, because
         * doWork parses it with valueOf.
         */
        const val KEY_NOTIFICATION_TYPE = "key_notification_type"
    }
}
