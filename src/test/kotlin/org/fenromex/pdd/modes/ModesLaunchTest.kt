/*
 * Walks two modes the way their callers reach them. It clicks through the Compose screens, takes
 * the intent each screen started from the shadow application, and launches that intent as the next
 * scenario. The companion installs the params and leaderboard servers once for the class. Each
 * test ends by reading the opened TestActivity's view model, so the extras passed along the chain
 * are checked by their effect.
 */
package org.fenromex.pdd.modes

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.InternalExamSavedTestData
import app.core.KnowledgeLevel
import app.core.TestMode
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity
import org.fenromex.pdd.ui.screens.express.ExpressActivity
import org.fenromex.pdd.ui.screens.internalexam.InternalExamSetupActivity
import org.fenromex.pdd.ui.screens.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The individual exam and express mode, each opened as its caller opens it, up to the test they start.
 */
@RunWith(AndroidJUnit4::class)
class ModesLaunchTest {
    companion object {
        @JvmStatic @BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * nextStartedActivity removes the intent from the queue, so each call returns the next screen
     * started.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test fun individualExamFromTheExamTabStartsTheChosenExam() {
        // use closes the scenario when the block ends; the intent it started stays queued.
        ActivityScenario.launch(ChooseTestActivity::class.java).use {
            compose.onNodeWithText("Exam").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Individual exam").performClick()
            compose.waitForIdle()
        }
        val setup = started()
        assertEquals(InternalExamSetupActivity::class.java.name, setup.component?.className)
        ActivityScenario.launch<InternalExamSetupActivity>(setup).use {
            // The choices 40 and 1 show up later as 40 visible questions and an errorsCount of 1.
            compose.onNodeWithText("40").performClick()
            compose.onNodeWithText("1").performClick()
            compose.onNodeWithText("Start exam").performScrollTo().performClick()
            // The button starts the exam once its animation, loaded on the first press, has played.
            compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity() != null }
        }
        // peekNextStartedActivity left the intent queued, so started() here takes the exam's
        // intent.
        val test = started()
        assertEquals(TestActivity::class.java.name, test.component?.className)
        ActivityScenario.launch<TestActivity>(test).use { sc ->
            shadowOf(Looper.getMainLooper()).idle()
            // The main looper was idled first, so work the activity posted during its start has
            // run before the view model is read.
            sc.onActivity {
                assertEquals(TestMode.InternalExam, it.viewModel.testMode)
                assertEquals(40, it.viewModel.visibleQuestionsFlow.value.size)
                // The errors allowed are kept in the repository's result for an internal exam.
                assertEquals(1, (it.testRepository.result as InternalExamSavedTestData).errorsCount)
            }
        }
    }

    @Test fun expressStartsAPracticeOfTheQuestionsNotKnownYet() {
        ActivityScenario.launch(ExpressActivity::class.java).use {
            // performScrollTo brings the button into view first, as it may sit below the fold.
            compose.onNodeWithText("Start").performScrollTo().performClick()
            compose.waitForIdle()
        }
        val test = started()
        assertEquals(TestActivity::class.java.name, test.component?.className)
        ActivityScenario.launch<TestActivity>(test).use { sc ->
            shadowOf(Looper.getMainLooper()).idle()
            sc.onActivity {
                assertEquals(TestMode.Express, it.viewModel.testMode)
                val questions = it.viewModel.visibleQuestionsFlow.value
                // Express serves 20 questions, each still at the DontKnow level in the session
                // timer.
                assertEquals(20, questions.size)
                assertTrue(questions.all { q -> it.sessionTimer.getStatus(q) == KnowledgeLevel.DontKnow })
            }
        }
    }
}
