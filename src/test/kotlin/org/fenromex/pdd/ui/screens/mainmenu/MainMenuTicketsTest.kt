/*
 * Checks the main menu activity, which is launched by its class name. The test clears intents
 * queued at start and closes the promo, then confirms the promo text is gone. Tapping Tickets must
 * start the test activity once the next ticket has been looked up.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older main menu, opened by its name: its promo closes, and its tickets entry opens a test. */
@RunWith(AndroidJUnit4::class)
class MainMenuTicketsTest {
    companion object {
        @JvmStatic @BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun ticketsEntryOpensATest() {
        // The intent names the activity by a string, so the launch is typed as a plain Activity.
        val open = Intent().setClassName(app, "org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity")
        ActivityScenario.launch<Activity>(open).use {
            // An install older than two days gets the third-day sale on opening: set it aside.
            while (shadowOf(app).nextStartedActivity != null) Unit
            // The "close" content description belongs to the promo's close button; after the click
            // its "Online learning" text must be gone.
            compose.onNodeWithContentDescription("close").performClick()
            compose.onNodeWithText("Online learning").assertDoesNotExist()
            compose.onNodeWithText("Tickets").performClick()
            // The next ticket is looked up off the main thread before the test starts.
            repeat(100) {
                if (shadowOf(app).peekNextStartedActivity() == null) Thread.sleep(50).also { compose.waitForIdle() }
            }
        }
        // The intent is read after the scenario has closed; the queue belongs to the application,
        // so it is still there.
        assertEquals("org.fenromex.pdd.ui.screens.test.TestActivity", shadowOf(app).nextStartedActivity.component?.className)
    }
}
