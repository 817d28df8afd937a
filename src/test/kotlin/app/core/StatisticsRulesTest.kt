/*
 * Exercises StatisticsRepository on the app's real question store and reads its SharedPreferences
 * directly. The test checks how answers add up per topic and how the failed-question list is kept.
 * The key names read here are the repository's storage format, so renaming them breaks the test.
 */
package app.core

import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * How the statistics store answers: per-topic totals and errors, and the list of failed questions
 * that the mistakes test and the statistics screen read.
 */
@RunWith(AndroidJUnit4::class)
class StatisticsRulesTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    private val questions = app.questionsProvider.get()
    private val statistics = StatisticsRepository(app, questions)

    @Test fun answersCountPerTopicAndAFailedQuestionIsListedOnceUntilAnsweredRight() {
        val q = questions.getAllQuestions().first()
        // Two wrong answers are followed by one right answer. The topic's Errors counter ends at 2
        // and its Tatal counter at 3. The failed list holds the question once despite two
        // failures, and one right answer removes it.
        statistics.saveAnswerCount(q, false)
        statistics.saveAnswerCount(q, false)
        assertEquals(listOf(q.id), statistics.getFailedQuestions())
        statistics.saveAnswerCount(q, true)
        val prefs = statistics.getPreferences()
        assertEquals(2, prefs.getInt("Theme${q.category}:Errors", 0))
        assertEquals(3, prefs.getInt("Theme${q.category}:Tatal", 0))
        assertEquals(emptyList<Int>(), statistics.getFailedQuestions())
    }

    @Test fun failedListKeepsOnlyQuestionsStillInTheDatabase() {
        val id = questions.getAllQuestions().last().id
        // The failed list is written with one real id and one id far beyond the database.
        // getFailedQuestions drops the id it cannot find.
        statistics.getPreferences().edit { putString("FailedQuestions:Map", "[$id, 99999999]") }
        assertEquals(listOf(id), statistics.getFailedQuestions())
    }
}
