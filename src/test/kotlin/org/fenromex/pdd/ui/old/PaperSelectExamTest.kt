/*
 * Runs ticket 1 from the old ticket chooser through RunExamForm, the result form and the answers
 * form, passing each started intent into the next scenario. Views are found by their shown text
 * rather than by id, using a recursive collection of every TextView under a root. Question 1 is
 * answered wrong. Since the form then stays on that question, the test taps 3 on the question
 * stripe to go on, and it expects 19 of 20 right and a single mistake page.
 */
package org.fenromex.pdd.ui.old

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.ExamPagerAdapter
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.AnswersForm
import org.fenromex.pdd.ui.ResultForm
import org.fenromex.pdd.ui.RunExamForm
import org.fenromex.pdd.ui.fragments.PaperSelectForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the old ticket chooser, ticket 1 is answered (one mistake) to the count and the answers with the mistake marked. */
@RunWith(AndroidJUnit4::class)
class PaperSelectExamTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    /**
     * Collects every TextView in the tree, depth first; buttons count too, as they are TextViews.
     */
    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Taps the first visible view whose text equals the given one; first throws when none matches,
     * so the test fails at the tap that went wrong.
     */
    private fun click(root: View, text: String) = texts(root).first { it.text.toString() == text && it.isShown }.performClick()

    /** The exam form moves on after its feedback delay, from a timer thread. */
    private fun settle() {
        // The move to the next question is scheduled from a timer thread, so real time must pass
        // first; then 500 ms of looper time runs the posted change.
        Thread.sleep(450)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test fun answersTicketOneAndShowsTheMistake() {
        ActivityScenario.launch(PaperSelectForm::class.java).use { sc ->
            shadowOf(Looper.getMainLooper()).idle()
            // The space after Ticket 1 keeps Ticket 10 and later from matching.
            sc.onActivity { a -> texts(a.window.decorView).first { it.text.startsWith("Ticket 1 ") }.performClick() }
        }
        val exam = shadowOf(app).nextStartedActivity
        assertEquals(RunExamForm::class.java.name, exam.component!!.className)
        ActivityScenario.launch<RunExamForm>(exam).use { sc ->
            var count = 0
            // The question count comes from the form itself, so the loop follows whatever ticket 1
            // holds.
            sc.onActivity { count = it.questions.size }
            for (i in 0 until count) {
                shadowOf(Looper.getMainLooper()).idle()
                sc.onActivity { a ->
                    val q = a.questions[i]
                    // The page for question i is picked from the fragment manager by its index
                    // argument, because neighbouring pages can be alive at the same time.
                    val page = a.supportFragmentManager.fragments
                        .first { it is ExamPagerAdapter.QuestionPage && it.requireArguments().getInt("index") == i }
                    // the second question is answered wrong, the others right
                    val answer = q.answers.first { (it.number == q.rightAnswer) != (i == 1) }
                    click(page.requireView(), answer.text)
                }
                settle()
                // after a mistake the form stays on the question: the stripe leads on
                if (i == 1) sc.onActivity { a -> click(a.findViewById(R.id.questionStripe), "3") }
            }
        }
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultForm::class.java.name, result.component!!.className)
        ActivityScenario.launch<ResultForm>(result).use { sc ->
            sc.onActivity { a ->
                assertEquals("Right answers: 19 of 20", a.findViewById<TextView>(R.id.resultCount).text)
                a.findViewById<View>(R.id.resultMistakes).performClick()
            }
        }
        val answers = shadowOf(app).nextStartedActivity
        assertEquals(AnswersForm::class.java.name, answers.component!!.className)
        ActivityScenario.launch<AnswersForm>(answers).use { sc ->
            shadowOf(Looper.getMainLooper()).idle()
            sc.onActivity { a ->
                val shown = texts(a.findViewById(R.id.pager)).map { it.text.toString() }
                assertEquals("Mistake in question 1", a.findViewById<TextView>(R.id.tvTitle).text)
                assertTrue(shown.toString(), shown.any { it.startsWith("Your answer: ") })
                // The pager holds the mistakes only, so a count of 1 is the one wrong answer.
                assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).adapter!!.count)
            }
        }
    }
}
