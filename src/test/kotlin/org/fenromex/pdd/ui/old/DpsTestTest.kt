/*
 * Runs the patrol-stop test as the exam page starts it, with the repository's question list passed
 * as parcelable extras, answering the first question right and the rest wrong. Each pass idles the
 * main looper, checks the progress text for that question, taps an answer and presses Next. After
 * the last Next, the result screen's intent is recorded. The stored best result and the result
 * screen must both show one right answer.
 */
package org.fenromex.pdd.ui.old

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.QuestionRepository
import app.core.StatisticsRepository
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.ActivityDpsResult
import org.fenromex.pdd.ui.activities.ActivityDpsTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old patrol-stop test runs its questions to the result screen, which shows the count of right answers. */
@RunWith(AndroidJUnit4::class)
class DpsTestTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    @Test fun answersEveryQuestionAndShowsTheResult() {
        // as the exam page's patrol-test card starts it
        val questions = QuestionRepository.getDpsTestQuestions(app)!!
        val intent = Intent(app, ActivityDpsTest::class.java).putParcelableArrayListExtra("dps_test_questions", questions)
        ActivityScenario.launch<ActivityDpsTest>(intent).use { sc ->
            questions.forEachIndexed { i, q ->
                shadowOf(Looper.getMainLooper()).idle()
                sc.onActivity { a ->
                    assertEquals("Вопрос ${i + 1} из ${questions.size}", a.findViewById<TextView>(R.id.progressText).text)
                    val answers = a.findViewById<LinearLayout>(R.id.answersContainer)
                    // the first question is answered right, the others wrong
                    answers.getChildAt(if (i == 0) q.correct else (q.correct + 1) % q.answers.size).performClick()
                    a.findViewById<Button>(R.id.nextButton).performClick()
                }
            }
        }
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ActivityDpsResult::class.java.name, result.component!!.className)
        // A fresh StatisticsRepository over the app's question provider reads what the run stored,
        // so the value 1 shows the result was saved, not just shown.
        assertEquals(1, StatisticsRepository(app, app.questionsProvider.get()).dpsBestResult())
        ActivityScenario.launch<ActivityDpsResult>(result).use { sc ->
            sc.onActivity { a ->
                assertEquals("Правильных ответов: 1 из ${questions.size}", a.findViewById<TextView>(R.id.resultText).text)
            }
        }
    }
}
