/*
 * Launches the online-learning promo activity, checks that its headline text is shown, and checks
 * that its close icon finishes the activity.
 */
package org.fenromex.pdd.ui.screens.onlinelearning

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The online-learning promo page shows its offer and its close button closes it. */
@RunWith(AndroidJUnit4::class)
class OnlineLearningPromoTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun promoShowsAndCloses() {
        ActivityScenario.launch<OnlineLearningPromoActivity>(OnlineLearningPromoActivity::class.java).use { sc ->
            compose.onNodeWithText("Online learning").assertExists()
            // The close control is an icon without text, so it is found by its content
            // description.
            compose.onNodeWithContentDescription("close").performClick()
            compose.waitForIdle()
            // isFinishing is read on the main thread through onActivity, after waitForIdle has let
            // the click be processed.
            sc.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
