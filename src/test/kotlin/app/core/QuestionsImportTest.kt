/*
 * Runs QuestionsImporter over the bundled database with a real DatabaseHelper and question
 * repository, collecting exceptions through the callback instead of stopping at the first one. It
 * then checks the counts in the repository and in ThemeLoader's shared topic list. Finally it
 * reads one question by its number to check the text, the right answer and the isCorrectSelection
 * rule.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start-up import of the question database shipped in the assets (Russia, two tickets of 20
 * questions in four topics): questions are numbered ticket by ticket (database id 21 is the first
 * question of ticket 2, number 201) and each carries its right answer.
 */
@RunWith(AndroidJUnit4::class)
class QuestionsImportTest {

    @Test
    fun importReadsQuestionsTopicsAndRightAnswers() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val database = DatabaseHelper(app)
        val provider = StorageProvider.provideQuestionRepository(app, database)
        val errors = ArrayList<Exception>()

        // Errors are collected rather than thrown, so only the empty list proves that every row
        // imported.
        QuestionsImporter.importQuestions(database, provider, false) { errors.add(it) }

        assertEquals(emptyList<Exception>(), errors)
        assertEquals(40, provider.getQuestions().size)
        assertEquals(4, ThemeLoader.themes.size)
        // Each of the 40 questions sits in exactly one topic, so the per-topic id lists add up to
        // the total.
        assertEquals(40, ThemeLoader.themes.sumOf { it.questionsIds.size })

        val question = provider.getQuestion(201)
        assertEquals("May a driver with a learner permit drive alone?", question.text)
        assertEquals(listOf("No, only with an instructor"), question.rightAnswers.map { it.text })
        assertEquals(true, question.isCorrectSelection(question.rightAnswers))
        // A selection is correct only when it matches the right answers. Here the first answer
        // alone does not, so it must be rejected.
        assertEquals(false, question.isCorrectSelection(listOf(question.answers[0])))
    }
}
