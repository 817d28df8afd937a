/*
 * Starts a local params server once for the class and fetches remote config from it. It then
 * launches the online learning screen and checks that the button opens a view intent on the
 * address the config supplies. The package manager is given an activity that resolves that intent,
 * so the start is recorded rather than failing for want of a handler. View models are made through
 * a factory kept in a static field, so that field is cleared before the screen is launched.
 */
package org.fenromex.pdd.ui.screens.onlinelearning

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.ParamsServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The online learning page opens the driving school's landing page that the remote config names. */
@RunWith(AndroidJUnit4::class)
class OnlineLearningTest {
    companion object {
        private lateinit var params: ParamsServer
        /**
         * The server reads its replies from the stubs/params directory, relative to the test run's
         * working directory. It is installed once, before any test, so the app's config fetch
         * reaches it.
         */
        @JvmStatic @BeforeClass fun start() { params = ParamsServer(File("stubs/params")).install() }
        /**
         * Closed once, after every test of the class has run.
         */
        @JvmStatic @AfterClass fun stop() = params.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * All tests' apps share this JVM, and androidx keeps the AndroidViewModelFactory of the first app
     * it meets in a static: drop it, so this test's view model gets this test's app, as in a process
     * of its own.
     */
    @Before fun freshViewModelFactory() {
        // Reflection sets the private static _instance to null, so the next factory lookup builds
        // a new factory around the current test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @Test fun opensTheSchoolPage() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        // The JVM keeps AndroidViewModelFactory's singleton, with the Application of the earlier test that made it:
        // dropped, so this screen's view model is made with this test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Blocks until remote config has been fetched, so the screen reads the school address from
        // the fetched values.
        runBlocking { app.remoteConfig.get().fetchServerDataAsync().join() }
        // a browser on the device, for the link to resolve
        val landing = Intent(Intent.ACTION_VIEW, Uri.parse("https://school.example/landing"))
        // By default Robolectric resolves no view intent. Registering one activity for exactly
        // this intent lets the start go through; its package and class names are arbitrary.
        shadowOf(app.packageManager).addResolveInfoForIntent(landing, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" }
        })
        ActivityScenario.launch(OnlineLearningActivity::class.java).use { sc ->
            compose.onNodeWithText("Open the school page").performClick()
            // Read from the activity's own shadow, where starts made through the activity are
            // recorded; dataString must equal the configured address exactly.
            sc.onActivity { assertEquals("https://school.example/landing", shadowOf(it).nextStartedActivity.dataString) }
        }
    }
}
