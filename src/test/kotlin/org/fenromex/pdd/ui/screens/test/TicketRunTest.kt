/*
 * Plays ticket 1 the way a user does. A click on "01" in ChooseTestActivity records the intent for
 * TestActivity, and the test launches that intent itself. On each page it waits for the answer
 * view tagged right or wrong, taps it, and then taps any enabled confirm or continue button.
 * Robolectric's main looper is moved on by hand with idle(), and real sleeps let background
 * inflation finish. The run ends by checking that the wrong questions' ids are stored as failed
 * and that ResultActivity shows 18/20.
 */
package org.fenromex.pdd.ui.screens.test

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.QuestionFragment
import app.core.QuestionViewIds
import app.core.StatisticsRepository
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity
import org.fenromex.pdd.ui.screens.result.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's core job as a user does it: the tickets tab opens ticket 1, every question is answered
 * by tapping an answer (two of them wrong), and the result screen shows the score of those answers.
 */
@RunWith(AndroidJUnit4::class)
class TicketRunTest {
    companion object {
        /**
         * Runs once before any test in the class: a ParamsServer built on the stubs/params
         * directory and a LeaderboardServer are installed, so the network calls the screens make
         * reach them.
         */
        @JvmStatic @BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * This pops the next recorded start; the non-null return type turns a missing start into an
     * exception right here.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * This moves the paused main looper's clock forward by ms and runs every task due by then,
     * which is how delayed posts and page changes happen in this test.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The view that [find] picks in the page of the current question. */
    private fun currentPageView(act: TestActivity, find: (View) -> View?): View? {
        // The pager keeps more than one QuestionFragment alive, so the page is matched by its
        // "arg_question_index" argument against the view model's current index; pages without a
        // view yet are skipped.
        val index = act.viewModel.currentIndex
        val page = act.supportFragmentManager.fragments.filterIsInstance<QuestionFragment>()
            .firstOrNull { it.arguments?.getInt("arg_question_index") == index && it.view != null }
        // The result is null while the page or its view is missing, and callers retry on null.
        return page?.view?.let(find)
    }

    private fun tap(v: View) {
        var target: View = v
        // The tagged view can be a child of the clickable row, so this climbs the parents to the
        // first view with a click listener; if none has one, the cast fails once it reaches a
        // parent that is not a View.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
    }

    @Test fun ticketAnsweredRightAndWrongShowsItsScore() {
        ActivityScenario.launch(ChooseTestActivity::class.java).use {
            // "01" is the label of ticket 1; the click only records a start intent, which the test
            // launches itself below.
            compose.onNodeWithText("01").performClick()
            compose.waitForIdle()
        }
        val testIntent = nextStarted()
        assertEquals(TestActivity::class.java.name, testIntent.component?.className)

        // Questions at indices 0 and 3 get a wrong answer and every other one the right answer, so
        // a 20-question ticket should score 20 − 2 = 18.
        val wrong = setOf(0, 3)
        val wrongIds = HashSet<Int>()
        var total = 0
        // This is nullable and assigned inside onActivity so the repository outlives the scenario
        // for the assertion after it closes.
        var statistics: StatisticsRepository? = null
        ActivityScenario.launch<TestActivity>(testIntent).use { sc ->
            idle(500)
            sc.onActivity {
                total = it.viewModel.visibleQuestionsFlow.value.size
                statistics = it.answerCounter
            }
            for (i in 0 until total) {
                val tag = if (i in wrong) "wrongAnswer0" else "rightAnswer"
                // The answer rows are inflated off the main thread, then added on it.
                var answer: View? = null
                // Up to 100 tries, each with 20 ms of real sleep for the background thread and 20
                // ms of looper time for the main-thread add, about 2 s per question; if the view
                // never shows, answer stays null and answer!! below throws.
                repeat(100) {
                    if (answer == null) {
                        Thread.sleep(20)
                        idle(20)
                        sc.onActivity { act -> answer = currentPageView(act) { it.findViewWithTag(tag) } }
                    }
                }
                sc.onActivity { act ->
                    assertEquals(i, act.viewModel.currentIndex)
                    // The ids of the wrongly answered questions are kept to compare with the
                    // stored failed list at the end.
                    if (i in wrong) wrongIds.add(act.viewModel.currentQuestionFlow.value.id)
                    tap(answer!!)
                }
                idle(100)
                // Where the settings ask for a confirmation or stop on a mistake, the user taps on.
                sc.onActivity { act ->
                    currentPageView(act) { it.findViewById(QuestionViewIds.primaryButton) }
                        ?.takeIf { it.isShown && it.isEnabled }?.performClick()
                }
                // This waits 700 ms of looper time so the primary button's effect, such as a page
                // change, has happened before the secondary button is checked.
                idle(700)
                sc.onActivity { act ->
                    currentPageView(act) { it.findViewById(QuestionViewIds.secondaryButton) }
                        ?.takeIf { it.isShown && it.isEnabled && act.viewModel.currentIndex == i }?.performClick()
                }
                // Another 700 ms lets the page move on before the next question's index is
                // asserted.
                idle(700)
            }
            // The result is saved (statistics, ticket progress) before the result screen opens.
            repeat(200) { if (shadowOf(app).peekNextStartedActivity() == null) { Thread.sleep(20); idle(20) } }
        }
        // The mistakes are stored, so the statistics and the mistakes test see them.
        assertEquals(wrongIds, statistics!!.getFailedQuestions().toSet())
        // The next recorded start must be the result screen.
        val resultIntent = nextStarted()
        assertEquals(ResultActivity::class.java.name, resultIntent.component?.className)
        // The intent names the result screen, so the generic Activity type is enough to launch it.
        ActivityScenario.launch<Activity>(resultIntent).use {
            // This moves the Compose test clock 3 s ahead so time-driven content on the result
            // screen has settled before the checks.
            compose.mainClock.advanceTimeBy(3000)
            compose.waitForIdle()
            // 20 questions, two answered wrong: a ticket allows two mistakes.
            assertEquals(20, total)
            compose.onNodeWithText("18/20").assertExists()
            compose.onNode(hasText("Passed!") or hasText("Well done, you passed!")).assertExists()
        }
    }
}
