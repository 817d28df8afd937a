/*
 * Takes a new user from the launcher activity into onboarding and checks the intents and stored
 * flags each step leaves behind. A separate test drives the refund page to its help page and then
 * on to plan setup. The fixed screen qualifiers give a phone-sized layout, so every button is laid
 * out and can be clicked. nextStarted polls for a start that follows background work; where a
 * click starts the next activity directly, waitForIdle is enough.
 */
package org.fenromex.pdd.ui.screens.onboarding

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.activities.ActivityStartApp
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A new user's first screens: the policy page reached from the launcher, and the refund page with its help.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    /** Runs the main looper until an activity was started (the next screen is chosen on an IO job). */
    private fun nextStarted(): Intent {
        // A ten-second deadline. If no start ever appears, the loop ends and the non-null
        // assertion below fails the test instead of letting it hang.
        val until = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < until) {
            // The short real sleep gives the IO job time on its own thread. Idling the main looper
            // for 100 ms then runs whatever that job posted back, such as the call that starts the
            // next activity.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(app).nextStartedActivity
        }
        // Throws NullPointerException when the deadline passes without a start, which fails the
        // test.
        return next!!
    }

    @Test fun newUserAcceptsPolicyAndReachesPlanSetup() {
        // The launcher activity runs only to choose the first screen and is then closed; the
        // intent it started is read next and used to open onboarding, as the launcher would.
        ActivityScenario.launch<ActivityStartApp>(Intent(app, ActivityStartApp::class.java)).close()
        ActivityScenario.launch<OnboardingActivity>(shadowOf(app).nextStartedActivity).use {
            // On a fresh install nothing has been accepted yet, so the flag is false before
            // Continue is clicked.
            assertEquals(false, OnboardingActivity.isPolicyAccepted(app))
            compose.onNodeWithText("Continue").performClick()
            // The Russian build has no state choice or refund page: the plan setup follows, as part of onboarding.
            val next = nextStarted()
            assertEquals(LearningPlanSetupActivity::class.java.name, next.component?.className)
            // Plan setup opens at its benefits destination, and the from extra marks it as reached
            // from onboarding.
            assertEquals("benefits", next.getStringExtra("start_destination_route"))
            assertEquals("onboarding", next.getStringExtra("from"))
            assertTrue(OnboardingActivity.isPolicyAccepted(app))
            // Policy acceptance and finished onboarding are separate flags; only the first is set
            // here, because plan setup is still ahead.
            assertEquals(false, OnboardingActivity.isOnboardingFinished(app))
        }
    }

    @Test fun refundPageOpensItsHelpThenThePlanSetup() {
        // The refund page is launched directly, without the launcher, so this test does not depend
        // on the onboarding route.
        ActivityScenario.launch<ActivityRefund>(Intent(app, ActivityRefund::class.java)).use {
            compose.onNodeWithText("How does it work?").performClick()
            compose.waitForIdle()
            // The help page is started straight from the click, so a single waitForIdle is enough
            // before the start queue is read.
            val help = shadowOf(app).nextStartedActivity
            assertEquals(ActivityRefundHelp::class.java.name, help.component?.className)
            // The help intent is launched for real so that its text can be checked and its close
            // button shown to finish it.
            ActivityScenario.launch<ActivityRefundHelp>(help).use { page ->
                compose.onNodeWithText("How the pass guarantee works").assertExists()
                compose.onNodeWithContentDescription("close").performClick()
                page.onActivity { assertTrue(it.isFinishing) }
            }
            // The round "next" button (an arrow, no text) goes on to the plan setup and closes the refund page.
            compose.onAllNodes(hasClickAction()).filterToOne(hasText("How does it work?").not()).performClick()
            compose.waitForIdle()
            val plan = shadowOf(app).nextStartedActivity
            assertEquals(LearningPlanSetupActivity::class.java.name, plan.component?.className)
            assertEquals("onboarding", plan.getStringExtra("from"))
            // it is the refund page's scenario from the outer use block; the refund page must be
            // finishing once it has handed on to plan setup.
            it.onActivity { refund -> assertTrue(refund.isFinishing) }
        }
    }
}
