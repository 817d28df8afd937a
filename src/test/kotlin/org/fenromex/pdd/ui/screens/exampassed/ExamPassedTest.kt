/*
 * Checks the exam-passed screen. It confirms the title is shown, taps the explore action, and then
 * reads the intent the app started. That intent must target the in-app browser with the partner
 * page in its "extra_url" extra, and the screen must be finishing.
 */
package org.fenromex.pdd.ui.screens.exampassed

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** After a passed exam: explore opens the partner page in the browser and closes the screen. */
@RunWith(AndroidJUnit4::class)
class ExamPassedTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Taken as a plain Application, because only getString and the shadow's started-intent queue
     * are used.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test fun exploreOpensThePartnerPage() {
        ActivityScenario.launch(ExamPassedActivity::class.java).use { sc ->
            compose.onNodeWithText(app.getString(R.string.exam_passed_title)).assertExists()
            compose.onNodeWithText(app.getString(R.string.exam_passed_explore)).performClick()
            compose.waitForIdle()
            // This takes the first intent queued after the tap, which is the one checked below.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component?.className)
            // The browser activity reads the page address from the "extra_url" extra.
            assertEquals("https://insurance.provider.example/practical-test-preparation", started.getStringExtra("extra_url"))
            // The screen finishes itself once the browser page is opened.
            sc.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
