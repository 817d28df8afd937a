/*
 * Opens the rules book, taps the appendices section and then its first chapter, both found by
 * their Compose text. It checks that the chapter is handed to BrowserActivity rather than shown in
 * place, as a bundled asset page passed in the extra_url extra.
 */
package org.fenromex.pdd.ui.old

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.pdd.PddActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older rules book opens a section inside itself and a chapter's page in the browser. */
@RunWith(AndroidJUnit4::class)
class PddActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    @Test fun opensASectionThenAChapter() {
        ActivityScenario.launch(PddActivity::class.java).use {
            compose.onNodeWithText("Приложения").performClick()
            compose.onNodeWithText("Приложение 1. Дорожные знаки").performClick()
            // waitForIdle lets the click's navigation complete, so the browser start is recorded
            // before it is read.
            compose.waitForIdle()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component!!.className)
            assertEquals("file:///android_asset/httppages/pddhttp/pdd19.html", started.getStringExtra("extra_url"))
        }
    }
}
