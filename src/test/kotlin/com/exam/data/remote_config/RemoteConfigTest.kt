/*
 * Checks RemoteConfig against a local ParamsServer that counts requests. The first test fetches
 * twice, expects a single request, and then reads the share settings and main banner parsed from
 * the served data. The second test points pdd.config.url at a closed port so the fetch fails. The
 * config must then keep its defaults and still report itself stale.
 */
package com.exam.data.remote_config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.ParamsServer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// A plain Application: ExamApp.onCreate would run its own start-time fetch/sync against the same stand-in server.
@org.robolectric.annotation.Config(application = android.app.Application::class)
@RunWith(AndroidJUnit4::class)
class RemoteConfigTest {
    /**
     * The server starts in the field initializer, so each test gets its own and stop() closes it.
     */
    private val server = ParamsServer(File("stubs/params")).install()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After fun stop() = server.close()

    @Test fun fetchesRegionParamsOnceAnHourAndFeedsTheSettings(): Unit = runBlocking {
        val config = RemoteConfig(app, CoroutineScope(Dispatchers.Unconfined))
        // A new config that has not fetched yet counts as stale.
        assertTrue(config.isStale())
        // join() waits for the async fetch to finish before the checks.
        config.fetchServerDataAsync().join()
        assertFalse(config.isStale())
        // a second fetch within the hour is served from the cache
        config.fetchServerDataAsync().join()
        assertEquals(1, server.requests.get())

        val share = config.shareSettings
        assertTrue(share.useCdn)
        assertTrue(share.showProblemButton)
        assertEquals(0.25f, share.yandexAdChance)
        assertEquals(listOf("I am getting ready for the driving theory exam with this app"), share.shareSocialTexts)
        assertEquals("Prepare with a driving school", config.mainBanner!!.title)
    }

    @Test fun failedFetchKeepsDefaultsAndStaysStale(): Unit = runBlocking {
        val gone = server.baseUrl
        // Closing first and then reusing the old address makes the fetch fail at connect time.
        server.close()
        System.setProperty("pdd.config.url", gone)   // nothing listens there any more
        val config = RemoteConfig(app, CoroutineScope(Dispatchers.Unconfined))
        config.fetchServerDataAsync().join()
        assertTrue(config.isStale())
        assertFalse(config.shareSettings.useCdn)
        assertEquals(null, config.mainBanner)
        // Cleared so later tests do not inherit the dead address.
        System.clearProperty("pdd.config.url")
        Unit
    }
}
