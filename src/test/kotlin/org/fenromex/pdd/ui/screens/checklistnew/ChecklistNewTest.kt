/*
 * Prepares the state the new checklist screen reads on start, a downloaded checklist file in the
 * app's files directory and the stage question marked shown, then launches the screen. A point
 * whose description holds an address opens the in-app browser at that address; a point with only a
 * title is just listed. The started intent is read from the application's shadow.
 */
package org.fenromex.pdd.ui.screens.checklistnew

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.QuizProgressStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The driver's-licence guide with a downloaded checklist: its points show, and a point with a page
 * opens that page in the in-app browser.
 */
@RunWith(AndroidJUnit4::class)
class ChecklistNewTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun pointOpensItsPage() {
        // The copy ServerChecklistStorage keeps after a download.
        File(app.filesDir, "checklist_points_server.json").writeText(
            """{"points":[{"title":"Theory test","subtitle":"Book it online","description":"https://guide.example/theory"},{"title":"Practical test"}]}"""
        )
        // The stage question was answered on an earlier visit, so the guide opens without it.
        runBlocking { QuizProgressStore(app).markStageQuestionShown() }
        ActivityScenario.launch(ChecklistNewActivity::class.java).use {
            compose.waitForIdle()
            compose.onNodeWithText("Practical test").assertExists()
            // Scrolling first brings the point into view, so the click lands on it.
            compose.onNodeWithText("Theory test").performScrollTo().performClick()
            compose.waitForIdle()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started?.component?.className)
            // The description's address is passed unchanged in "extra_url".
            assertEquals("https://guide.example/theory", started?.getStringExtra("extra_url"))
        }
    }
}
