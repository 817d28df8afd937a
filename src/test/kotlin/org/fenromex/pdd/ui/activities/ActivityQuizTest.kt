/*
 * Drives the quiz activity under Robolectric through one multiplayer round. It taps the
 * multiplayer button, lets the main looper run past the opponent search, answers ten questions on
 * the ViewPager2, and then checks the results screen and the answers screen. Time passes only when
 * idle advances the paused main looper, so each step that waits on a delayed post is followed by
 * an idle of a chosen length. Each question's right answer is read from the activity's own view
 * model, so the test holds whatever questions it loads.
 */
package org.fenromex.pdd.ui.activities

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import org.fenromex.pdd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The old quiz as a player runs it: a game against an opponent found by the search, ten questions
 * answered (seven right), the results with the score and the player's place, and on Finish the
 * answers: the question stripe marks each question right or wrong.
 */
@RunWith(AndroidJUnit4::class)
class ActivityQuizTest {
    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span,
     * which is how posted delays elapse under Robolectric's paused looper.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun multiplayerRoundEndsOnItsResultsAndAnswers() {
        ActivityScenario.launch(ActivityQuiz::class.java).use { sc ->
            sc.onActivity { it.findViewById<android.view.View>(R.id.multiplayerButton).performClick() }
            // The search finds an opponent within 2 to 5 seconds and shows it for 1.5 seconds more.
            idle(7000)
            for (question in 0 until 10) {
                sc.onActivity { act ->
                    val pager = act.findViewById<ViewPager2>(R.id.questionsPager)
                    // Checking the pager position before answering makes a page that failed to
                    // advance fail here, not later at the score.
                    assertEquals(question, pager.currentItem)
                    // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the
                    // holder at this position is the visible page; the !! fails the test if that
                    // page was not laid out.
                    val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(question)!!.itemView
                    val right = act.quizViewModel.loadQuestions(act)[question].rightAnswer
                    val answers = page.findViewById<ViewGroup>(R.id.quizAnswers)
                    // Questions 0 to 6 take the right answer and 7 to 9 take the next one, wrapped
                    // by the answer count. With right answer 2 of 3 answers, (2 + 1) % 3 picks 0,
                    // which differs from the right one whenever there are two or more answers,
                    // giving 7/10.
                    val chosen = if (question < 7) right else (right + 1) % answers.childCount
                    answers.getChildAt(chosen).performClick()
                }
                // 300 ms lets the pager move on before the next pass reads currentItem.
                idle(300)
            }
            sc.onActivity { act ->
                assertEquals("7/10", act.findViewById<TextView>(R.id.conratulation).text.toString())
                assertTrue(act.findViewById<TextView>(R.id.note_bottom).text.startsWith("Ты пришёл первым."))
                // The view model's stored answers must agree with the score label, not just the
                // shown text.
                assertEquals(7, act.quizViewModel.answers().count { it.right })
                act.findViewById<android.view.View>(R.id.finish).performClick()
            }
            idle(300)
            // The last question shown: the stripe scrolls to it, a right answer (6) and a wrong one (8) are marked.
            sc.onActivity { it.findViewById<ViewPager2>(R.id.quizPager).currentItem = 9 }
            idle(300)
            sc.onActivity { act ->
                val stripe = act.findViewById<RecyclerView>(R.id.stripeRecycler)
                fun color(position: Int) = (stripe.findViewHolderForAdapterPosition(position)!!.itemView as TextView).currentTextColor
                assertEquals(act.getColor(R.color.disable_right_question_text), color(6))
                assertEquals(act.getColor(R.color.question_mistake), color(8))
            }
        }
    }
}
