package org.fenromex.pdd.ui.screens.buyexpress

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older Express purchase screen shows its offer; buying without a store purchase leaves it unpaid. */
@RunWith(AndroidJUnit4::class)
class BuyExpressTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun offerShowsAndAnAttemptStaysUnpaid() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        ActivityScenario.launch(BuyExpressActivity::class.java).use { screen ->
            compose.onNodeWithText("Express mode: the questions you need most, in short rounds").assertExists()
            compose.onNodeWithText("Buy for £2.99").performClick()
            compose.waitForIdle()
            // No purchase: Express does not open and the offer stays.
            assertNull(shadowOf(app).nextStartedActivity)
            assertEquals(Lifecycle.State.RESUMED, screen.state)
            compose.onNodeWithText("Buy for £2.99").assertExists()
        }
    }
}
