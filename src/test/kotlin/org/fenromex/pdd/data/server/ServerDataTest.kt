/*
 * Fetches the params from the in-JVM params server twice, then reads the stored settings and main
 * banner through ServerData. The check is that the second fetch was served from what the first one
 * stored.
 */
package org.fenromex.pdd.data.server

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.ParamsServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The older server data: the params are downloaded once an hour at most and read as settings and banners. */
@RunWith(AndroidJUnit4::class)
class ServerDataTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    @Test fun downloadsTheParamsOnceAndReadsTheSettings() {
        ParamsServer(File("stubs/params")).install().use { server ->
            runBlocking { ServerData.fetchServerData(app).join() }
            // Fresh data (under an hour old) is not downloaded again.
            runBlocking { ServerData.fetchServerData(app).join() }
            // Asserted inside use, while the server still counts: two fetches, one request.
            assertEquals(1, server.requests.get())
        }
        // Read after the server closed, so these values come from the stored fetch.
        val settings = ServerData.getSettings(app)
        assertEquals("https://share.example/app", settings.othersShareUrl)
        assertEquals(listOf("I am getting ready for the driving theory exam with this app"), settings.shareSocialTexts)
        assertTrue(settings.useCdn)
        assertEquals("Prepare with a driving school", ServerData.getMainBanner(app)?.title)
    }
}
