/*
 * Runs two older notification paths directly. The GREETING NotificationSender worker is built with
 * hand-made WorkerParameters and runs synchronously while the app looks backgrounded and the local
 * hour is noon. The test then sends the click broadcast, which must cancel the notification and
 * open ActivityStartApp. A broadcast to LocalPushReceiver must post the free-ticket notification
 * and set another alarm. Both the Java and the Joda default time zones are changed and restored
 * after each test.
 */
package org.fenromex.pdd.util.notifications

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import java.util.Calendar
import java.util.SimpleTimeZone
import org.joda.time.DateTimeZone
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.ActivityStartApp
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.fenromex.pdd.util.localpush.LocalPushReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The older notification handlers: the worker's notification and the click broadcast that opens the
 * start screen; the free-ticket alarm's notification.
 */
@RunWith(AndroidJUnit4::class)
class NotificationHandlersTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()
    /**
     * The default zone is saved when the test instance is created, so it can be restored after a
     * test shifts it.
     */
    private val zone = TimeZone.getDefault()
    /**
     * This getter re-reads the shadow on each access, so it sees later posts and cancellations.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before fun allowNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @After fun restoreZone() {
        // Joda keeps its own default zone apart from java.util, so both have to be restored.
        TimeZone.setDefault(zone)
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone))
    }

    @Test fun senderShowsItsNotificationAndTheClickBroadcastOpensTheStartScreen() {
        OnboardingActivity.markIntroComplete(app)
        // The app is in the background, and it is noon (the worker posts from 10:00 to 23:00).
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // This gives the offset in hours that makes local time noon, kept within −11..+12. For
        // example, at 15 UTC (12 − 15 + 24) % 24 = 21, above 12, so the offset is −3 and 15 − 3 =
        // 12; at 3 UTC it is 9, and 3 + 9 = 12. Minutes are unchanged, so the local time falls
        // between 12:00 and 12:59.
        val noon = ((12 - utcHour + 24) % 24).let { if (it > 12) it - 24 else it }
        // SimpleTimeZone takes its offset in milliseconds, hence the hours × 3,600,000.
        TimeZone.setDefault(SimpleTimeZone(noon * 3_600_000, "noon"))
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(noon)) // the worker reads the hour through Joda
        // One thread serves as the worker's background executor and behind its task executor; it
        // is shut down once doWork returns.
        val executor = Executors.newSingleThreadExecutor()
        // The parameters give input type "GREETING", run attempt 0 and generation 0; the progress
        // and foreground updaters return futures that are never completed, and nothing here waits
        // on them.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf(NotificationSender.KEY_NOTIFICATION_TYPE to "GREETING"), listOf("GREETING"),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, WorkManagerTaskExecutor(executor),
            app.workManagerConfiguration.workerFactory,
            ProgressUpdater { _, _, _ -> SettableFuture.create<Void>() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>() },
        )
        // The app's configured factory is tried first, with reflective creation as the fallback
        // when it gives null; the cast to Worker lets doWork run synchronously on the test thread.
        val worker = app.workManagerConfiguration.workerFactory
            .createWorkerWithDefaultFallback(app, NotificationSender::class.java.name, params) as Worker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        executor.shutdown()

        val shown = notifications.single()
        assertEquals(app.getString(R.string.greeting_title), shown.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(ActivityStartApp::class.java.name, tap.component?.className)
        assertEquals("GREETING", tap.getStringExtra("extra_push_name"))

        // The notification's click action: the receiver removes the greeting (id 130) and opens the start screen.
        app.sendBroadcast(Intent("action_notification_click").setPackage(app.packageName)
            .putExtra("extra_push_number", tap.getIntExtra("extra_push_number", 0))
            .putExtra("extra_notification_id", 130))
        // The broadcast copies the push number from the tap intent, and idling the main looper
        // delivers it to the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.isEmpty())
        assertEquals(ActivityStartApp::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun freeTicketAlarmShowsItsNotificationAndSetsTheNextOne() {
        // An explicit intent delivers straight to LocalPushReceiver, as its alarm would.
        app.sendBroadcast(Intent(app, LocalPushReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        val shown = notifications.single()
        assertEquals(app.getString(R.string.freeTicketTitle), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MenuActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
        // A pending alarm in the shadow AlarmManager shows the receiver scheduled the next
        // free-ticket alarm.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
    }
}
