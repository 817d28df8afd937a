/*
 * Writes one right and one wrong answer into the statistics store, then opens the old statistics
 * form and reads the text of its list rows. The rows helper collects every ListView adapter item
 * under the view pager, so rows that are not laid out still count. The first pager page holds the
 * general counts. The second, reached by setting the current item and draining the looper, holds
 * the counts per topic.
 */
package org.fenromex.pdd.ui.old

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.StatisticsRepository
import app.core.ThemeLoader
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.StatisticsForm
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old statistics form shows the counts that a test run left in the statistics store. */
@RunWith(AndroidJUnit4::class)
class StatisticsFormTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    /**
     * A ListView is matched before the ViewGroup branch, so its adapter's items are read,
     * including rows not laid out, and its child views are not searched again.
     */
    private fun rows(v: View): List<String> = (v as? ListView)?.let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { rows(g.getChildAt(it)) } } ?: emptyList()

    @Test fun showsTheCountsOfARun() {
        // a run answered one question right and one wrong, as the test screen stores its answers
        val statistics = StatisticsRepository(app, app.questionsProvider.get())
        // The destructuring throws when the provider holds fewer than two questions.
        val (right, wrong) = app.questionsProvider.get().getAllQuestions().take(2)
        statistics.saveAnswerCount(right, true)
        statistics.saveSuccessQuestion(right)
        statistics.saveAnswerCount(wrong, false)
        // Taking the wrong question out of the successful set matches what an answer marked wrong
        // leaves behind.
        statistics.deleteFromSuccessQuests(wrong)
        ActivityScenario.launch(StatisticsForm::class.java).use { sc ->
            sc.onActivity { a ->
                val general = rows(a.findViewById(R.id.viewPager))
                // The row list is the failure message, so a mismatch shows what the form did list.
                assertTrue(general.toString(), general.containsAll(listOf("Questions answered: 2", "Answered right: 1", "Questions with mistakes: 1")))
                a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 1
                shadowOf(Looper.getMainLooper()).idle()
                val topic = ThemeLoader.themes.first { it.id == wrong.category }.name
                // Both answers count toward the wrong question's topic only when the two questions
                // share a category. The same category gives "1 wrong of 2"; different categories
                // give "1 wrong of 1".
                val answersOfTopic = if (right.category == wrong.category) 2 else 1
                assertTrue(rows(a.findViewById(R.id.viewPager)).contains("$topic: 1 wrong of $answersOfTopic"))
            }
        }
    }
}
