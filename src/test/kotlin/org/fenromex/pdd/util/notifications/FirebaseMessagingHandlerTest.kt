/*
 * Builds FirebaseMessagingHandler with Robolectric and feeds it messages the way FCM would. An
 * AppsFlyer uninstall probe is sent first, so the single-notification check later also proves the
 * probe posted nothing. A push carrying "exam-server" must show its title and open
 * ActivityStartApp with that flag. Once the app has registered this install with the
 * LeaderboardServer, a new token must replace the push token of that one user record.
 */
package org.fenromex.pdd.util.notifications

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.LeaderboardServer
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.fenromex.pdd.ui.activities.ActivityStartApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The push service as FCM drives it: a push of our server becomes a notification that opens the app, an
 * AppsFlyer uninstall probe shows nothing, and a new token reaches our leaderboard server.
 */
@RunWith(AndroidJUnit4::class)
class FirebaseMessagingHandlerTest {
    companion object {
        private lateinit var server: LeaderboardServer

        /**
         * A single server serves the whole class and is closed after all its tests.
         */
        @JvmStatic @BeforeClass fun startServer() { server = LeaderboardServer().install() }

        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * This polls with 20 ms real sleeps and 50 ms looper advances for up to 10 s, then asserts the
     * condition once more, so a timeout fails here.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(true, done())
    }

    @Test fun serverPushIsShownAndOpensTheAppAndNewTokenIsSynced() {
        // The permission is granted so the notification can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // create() runs the service's onCreate before any message is dispatched to it.
        val service = Robolectric.buildService(FirebaseMessagingHandler::class.java).create().get()

        service.dispatchMessage(RemoteMessage.Builder("app").addData("af-uinstall-tracking", "true").build())
        service.dispatchMessage(
            RemoteMessage.Builder("app").addData("exam-server", "1").addData("messageId", "42")
                .addData("title", "Новый билет").addData("body", "Проверьте себя").build()
        )
        waitFor { notifications.allNotifications.isNotEmpty() }
        // This extra 200 ms gives any second post time to arrive, so single() below would catch
        // it.
        Thread.sleep(200)
        val shown = notifications.allNotifications.single()
        assertEquals("Новый билет", shown.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(ActivityStartApp::class.java.name, tap.component?.className)
        // The push's "exam-server" value "1" comes through as a boolean extra that is true.
        assertEquals(true, tap.getBooleanExtra("exam-server", false))

        // The app registered this install with the leaderboard at start; a new token goes there.
        waitFor { server.users.isNotEmpty() && service.leaderboardRepository.isListIdPresent() }
        service.dispatchNewToken("token-7")
        // single() also checks that the token updated the existing user rather than adding a
        // second one.
        waitFor { server.users.single().pushToken == "token-7" }
    }
}
