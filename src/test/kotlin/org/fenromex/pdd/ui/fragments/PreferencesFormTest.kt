/*
 * Switches review mistakes off on the old settings form, then runs ticket 01 from the Compose
 * ticket chooser to see the run obey the setting. Stub parameter and leaderboard servers are
 * installed once for the class, before any activity starts. The chosen ticket's start intent is
 * replayed into TestActivity. The test then waits for the first question's page to exist, taps a
 * wrong answer, and checks that the run moved on to question index 1.
 */
package org.fenromex.pdd.ui.fragments

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.QuestionFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity
import org.fenromex.pdd.ui.screens.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The old settings form: turning "review mistakes" off on its tickets page is the setting a ticket
 * run follows, so a wrong answer no longer stops the run on its hints.
 */
@RunWith(AndroidJUnit4::class)
class PreferencesFormTest {
    companion object {
        /**
         * Runs once before all tests, so the stubs serve every activity the test launches; the
         * params stub reads its responses from the stubs/params folder.
         */
        @JvmStatic @BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
        }
    }

    /**
     * An empty compose rule attaches to whatever Compose activity ActivityScenario launches, which
     * lets onNodeWithText find the chooser's nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun reviewMistakesOffLetsTheRunMoveOnAfterAWrongAnswer() {
        ActivityScenario.launch(PreferencesForm::class.java).use { sc ->
            sc.onActivity { it.findViewById<View>(R.id.ticketsButton).performClick() }
            idle(100)
            sc.onActivity {
                val review = it.findViewById<SwitchMaterial>(R.id.reviewMistakeSwitch)
                // The switch starts on, so one click turns it off.
                assertEquals(true, review.isChecked)
                review.performClick()
            }
        }
        ActivityScenario.launch(ChooseTestActivity::class.java).use {
            compose.onNodeWithText("01").performClick()
            // waitForIdle lets the click's start of TestActivity be recorded before the scenario
            // closes.
            compose.waitForIdle()
        }
        ActivityScenario.launch<TestActivity>(shadowOf(app).nextStartedActivity).use { sc ->
            var wrong: View? = null
            // Polls up to 100 times, each time sleeping 20 ms of real time for other threads and
            // idling 20 ms of looper time, about two seconds at most. Once the view is found, the
            // remaining passes do nothing.
            repeat(100) {
                if (wrong == null) {
                    Thread.sleep(20)
                    idle(20)
                    sc.onActivity { act ->
                        wrong = act.supportFragmentManager.fragments.filterIsInstance<QuestionFragment>()
                            .firstOrNull { it.arguments?.getInt("arg_question_index") == 0 && it.view != null }
                            ?.view?.findViewWithTag("wrongAnswer0")
                    }
                }
            }
            sc.onActivity {
                var target: View = wrong!!
                // The tagged view need not be the clickable one, so the walk climbs parents until
                // one has a click listener.
                while (!target.hasOnClickListeners()) target = target.parent as View
                target.performClick()
            }
            // 700 ms covers the delay before the run advances.
            idle(700)
            sc.onActivity {
                // Confirms the switch reached the run's settings first. The index is 1 only
                // because the wrong answer did not hold the run on its hints.
                assertFalse(it.settings.state.reviewMistakeAfterQuestion)
                assertEquals(1, it.viewModel.currentIndex)
            }
        }
    }
}
