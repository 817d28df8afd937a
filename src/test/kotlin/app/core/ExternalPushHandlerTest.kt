/*
 * Checks ExternalPushHandler's routing rule. canHandle accepts only messages meant for the
 * AppMetrica push SDK and declines the app's own. handleMessage and updateToken must pass the
 * message and the token on, and the test reads both back through the SDK service's last push and
 * last token.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import io.appmetrica.analytics.push.provider.firebase.AppMetricaMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExternalPushHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test fun onlyAppMetricaPushesAreTakenAndHandedToItsSdk() {
        val handler = ExternalPushHandler()
        // This message has app-specific keys but no yamp entry, so the handler must decline it.
        val ours = RemoteMessage.Builder("app").addData("exam-server", "1").addData("title", "Hi").build()
        val metrica = RemoteMessage.Builder("app").addData("yamp", "{}").build()

        assertFalse(handler.canHandle(ours))
        assertTrue(handler.canHandle(metrica))

        handler.handleMessage(context, metrica)
        // assertSame requires the very RemoteMessage instance to reach the SDK, not a rebuilt
        // copy.
        assertSame(metrica, AppMetricaMessagingService.getLastPush())
    }

    @Test fun newTokenReachesTheSdk() {
        ExternalPushHandler().updateToken(context, "token-1")
        assertEquals("token-1", AppMetricaMessagingService.getLastToken())
    }
}
