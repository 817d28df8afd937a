/*
 * Records answers straight into the StatisticsRepository the activity injects, then reopens
 * StatisticsActivity to check that the general page shows them. The reset flow then has to bring
 * the counter back to zero and empty both stored lists. The first launch exists only to fetch that
 * repository. The writes happen between the two launches, so the second screen reads them when it
 * is created. The tab clicks only check that the pager switches without failing.
 */
package org.fenromex.pdd.ui.screens.statistics

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.StatisticsRepository
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The statistics screen reads the answers the test screen stored, and its reset clears them.
 */
@RunWith(AndroidJUnit4::class)
class StatisticsScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    @Test fun showsStoredAnswersAndResetClearsThem() {
        val questions = app.questionsProvider.get().getAllQuestions()
        val total = questions.size
        val intent = Intent(app, StatisticsActivity::class.java).putExtra("from", "main")
        // This is lateinit because it can only be assigned inside onActivity; the reference is
        // kept after the first scenario closes, and the writes below go to it directly.
        lateinit var statistics: StatisticsRepository
        // Two right answers and a wrong one, recorded as TestViewModel records a checked answer.
        ActivityScenario.launch<StatisticsActivity>(intent).use { sc ->
            sc.onActivity { statistics = it.statisticsRepository }
        }
        // The first two questions are counted as right and added to the successes.
        questions.take(2).forEach { statistics.saveAnswerCount(it, true); statistics.saveSuccessQuestion(it) }
        // The third question is counted as wrong and removed from the successes, so it is the only
        // failed one.
        statistics.saveAnswerCount(questions[2], false)
        statistics.deleteFromSuccessQuests(questions[2])

        ActivityScenario.launch<StatisticsActivity>(intent).use {
            compose.waitForIdle()
            // With N questions in the database, the counter reads "2/N"; taking the first match
            // avoids failing when more than one node carries that text.
            compose.onAllNodesWithText("2/$total").onFirst().assertExists()
            // Failed questions come back as ids, so only the third question's id is expected.
            assertEquals(listOf(questions[2].id), statistics.getFailedQuestions())

            // The tabs switch the pager between the topics and the general page.
            compose.onNode(hasText(app.getString(R.string.statistics_tab_topics)) and hasClickAction()).performClick()
            compose.waitForIdle()
            compose.onNode(hasText(app.getString(R.string.statistics_tab_general)) and hasClickAction()).performClick()
            compose.waitForIdle()

            // The top-bar button opens the confirmation; its accent button resets.
            compose.onNodeWithText(app.getString(R.string.statistics_reset)).performClick()
            compose.waitForIdle()
            // Once the dialog is open, the label matches both the top-bar button and the dialog's
            // button; onNodeWithText would fail on two matches, so onLast picks the later one, the
            // dialog's.
            compose.onAllNodesWithText(app.getString(R.string.statistics_reset)).onLast().performClick()
            // The reset is done once the counter reads "0/N", for up to 5000 ms.
            compose.waitUntil(5000) { compose.onAllNodesWithText("0/$total").fetchSemanticsNodes().isNotEmpty() }
            assertEquals(emptyList<Int>(), statistics.getSuccessQuestions())
            assertEquals(emptyList<Int>(), statistics.getFailedQuestions())
        }
    }
}
