/*
 * Builds a ResultData extra for a finished run, launches the older express and quiz result
 * activities with it, and reads their views to check the score, the total and the time. run takes
 * the first total questions of the app's question set, marks the first right of them as answered
 * right, and sets the run time to 125 seconds.
 */
package org.fenromex.pdd.ui.screens.result

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.TestMode
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.result.model.ResultData
import org.fenromex.pdd.ui.screens.result.model.ResultQuestionInfo
import org.fenromex.pdd.ui.screens.result.screens.express.ExpressResultActivity
import org.fenromex.pdd.ui.screens.result.screens.quiz.QuizResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The older express and quiz result screens show the score of the finished run their extra carries. */
@RunWith(AndroidJUnit4::class)
class OlderResultScreensTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    /** A finished run of [mode]: [right] of [total] questions answered right in 125 seconds. */
    private fun run(cls: Class<*>, mode: TestMode, right: Int, total: Int) = Intent(app, cls).putExtra(
        "extra_test_result_data",
        ResultData(mode, app.questionsProvider.get().getAllQuestions().take(total).mapIndexed { i, q ->
            ResultQuestionInfo(q.id, emptyList(), i < right, false)
        }, false, 125, null),
    )

    @Test fun expressAndQuizShowTheScore() {
        // Express with 3 of 5 right: the second line of the stats text holds the right count, and
        // the text ends with the total.
        ActivityScenario.launch<ExpressResultActivity>(run(ExpressResultActivity::class.java, TestMode.Express, 3, 5)).use { sc ->
            sc.onActivity { a ->
                assertEquals("3", a.findViewById<TextView>(R.id.statsText).text.lines()[1])
                assertTrue(a.findViewById<TextView>(R.id.statsText).text.endsWith("of 5"))
                // 125 seconds is shown as minutes and seconds, 2:05, with a leading plus.
                assertEquals("+2:05", a.findViewById<TextView>(R.id.timeText).text.toString())
            }
        }
        // Quiz with 8 of 10 right shows the count as 8/10.
        ActivityScenario.launch<QuizResultActivity>(run(QuizResultActivity::class.java, TestMode.Quiz, 8, 10)).use { sc ->
            sc.onActivity { a ->
                assertEquals("8/10", a.findViewById<TextView>(R.id.correctCount).text.toString())
                // With 8 right, the score reads +8 points and the title is the winning one.
                assertEquals("+8 points", a.findViewById<TextView>(R.id.scoreText).text.toString())
                assertEquals("You won!", a.findViewById<TextView>(R.id.titleText).text.toString())
            }
        }
    }
}
