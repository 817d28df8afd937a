/*
 * Launches MenuActivity after marking the intro done and granting notification permission, then
 * polls WorkManager until four unique works exist and checks their delays and periods. Next it
 * builds a LocalPushWorker through the app's worker factory with hand-made WorkerParameters. It
 * shifts the default time zone so local time is noon, runs doWork directly and checks the posted
 * notification. The zone is restored in @After.
 */
package com.exam.data.services.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.CoroutineWorker
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.ActivityStartApp
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Local pushes: opening the menu schedules them with WorkManager, and a push worker made by the app's
 * worker factory posts its notification.
 */
@RunWith(AndroidJUnit4::class)
class LocalPushScheduleTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()
    /**
     * The default zone is captured at construction so restoreZone can put it back, since the test
     * changes it process-wide.
     */
    private val zone = TimeZone.getDefault()

    @After fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Polls for up to 10 seconds. Each round sleeps 20 ms of real time and advances the paused
     * main looper by 50 ms so posted main-thread work runs. The final assert fails if the time ran
     * out.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(true, done())
    }

    @Test fun menuSchedulesPushesAndTheGreetingWorkerPostsIt() {
        OnboardingActivity.markIntroComplete(app)
        // The user allowed notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val workManager = WorkManagerImpl.getInstance(app)
        // A single background thread serves the database reads and later both of the worker's
        // executors.
        val executor = Executors.newSingleThreadExecutor()
        // WorkManager's database is read off the main thread, as Room requires.
        fun spec(name: String) = executor.submit<WorkSpec?> {
            // singleOrNull yields null while the work is not yet enqueued, and also if several
            // exist, so waitFor keeps polling.
            workManager.getWorkInfosForUniqueWork(name).get().singleOrNull()
                ?.let { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString()) }
        }.get()

        // use closes the scenario, yet the checks below show that the enqueued works outlive the
        // activity.
        ActivityScenario.launch(MenuActivity::class.java).use {
            waitFor { listOf("Greeting", "ThirdDaySale", "Reminder", "TodayTaskReminder").all { spec(it) != null } }
        }
        assertEquals(TimeUnit.DAYS.toMillis(1), spec("Greeting")!!.initialDelay)
        assertEquals(TimeUnit.DAYS.toMillis(2), spec("ThirdDaySale")!!.initialDelay)
        assertEquals(TimeUnit.DAYS.toMillis(3), spec("Reminder")!!.initialDelay)
        assertEquals(TimeUnit.DAYS.toMillis(3), spec("Reminder")!!.intervalDuration)
        val task = spec("TodayTaskReminder")!!
        assertEquals(TimeUnit.DAYS.toMillis(1), task.intervalDuration)
        // The first delay depends on the clock at launch, so only its range of up to one day is
        // checked.
        assertTrue(task.initialDelay in 0..TimeUnit.DAYS.toMillis(1))

        // The worker posts only between 10:00 and 23:00 local time: run it at noon.
        val utcHour = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY)
        // SimpleTimeZone takes a raw offset in milliseconds. At 15 UTC, (12 - 15 + 24) % 24 = 21,
        // which is over 12, so -3 h is used and local time becomes 12:xx. Offsets always stay
        // within -11 to +12 hours.
        TimeZone.setDefault(SimpleTimeZone(((12 - utcHour + 24) % 24).let { if (it > 12) it - 24 else it } * 3_600_000, "noon"))
        // push_id carries the Greeting id for the worker. The progress and foreground updaters
        // return futures that are never completed.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("push_id" to PushState.Greeting.id), listOf("Greeting"),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, WorkManagerTaskExecutor(executor),
            app.workManagerConfiguration.workerFactory,
            ProgressUpdater { _, _, _ -> SettableFuture.create<Void>() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>() },
        )
        // createWorkerWithDefaultFallback asks the app's factory first and falls back to
        // reflection if that returns null.
        val worker = app.workManagerConfiguration.workerFactory
            .createWorkerWithDefaultFallback(app, LocalPushWorker::class.java.name, params) as CoroutineWorker
        // doWork is called directly, with no WorkManager run involved.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })

        // single() also proves that exactly one notification was posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.greeting_title), shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("exam-main", shown.channelId)
        // savedIntent is the Intent inside the PendingIntent. It must open ActivityStartApp and
        // carry the push type, read back with fromBundle.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(ActivityStartApp::class.java.name, tap.component?.className)
        assertEquals(PushState.Greeting, tap.extras!!.fromBundle())
        // The executor is shut down so its thread does not outlive the test.
        executor.shutdown()
    }
}
