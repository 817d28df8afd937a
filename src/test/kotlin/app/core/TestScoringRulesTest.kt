/*
 * Builds a TestResultFactory for one TestMode at a time, using the app's question store and fresh
 * statistics, express and A/B helpers, and feeds it synthetic saved test data. Each case sits on
 * one side of a mode's limit. A ticket allows two mistakes, and a topic test under five questions
 * allows none. The internal exam uses the chosen limit. A quiz needs eight right offline, or at
 * least the opponent's score online.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The pass rules the result screen applies to a finished test, mode by mode.
 */
@RunWith(AndroidJUnit4::class)
class TestScoringRulesTest {
    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    private val questions = app.questionsProvider.get()

    private fun factory(mode: TestMode) =
        TestResultFactory(mode, questions, StatisticsRepository(app, questions), ExpressHelper(app, questions), AbTestManager(app))

    /** [total] answered questions of ids 1.., the first [wrong] of them answered wrong. */
    private fun answers(total: Int, wrong: Int) = (1..total).map { TestQuestion(it, listOf(TestAnswer(0)), it > wrong) }

    @Test fun ticketPassesWithUpToTwoMistakes() {
        // createResult yields the whole result with its counts, while isPassed gives only the
        // verdict.
        val passed = factory(TestMode.Common).createResult(TicketSavedTestData(answers(20, 2), 60, 0, ticketNumber = 1))
        assertTrue(passed.testPassed)
        assertEquals(18, passed.rightQuestionsCount)
        assertEquals(2, passed.wrongQuestionsCount)
        assertFalse(factory(TestMode.Common).isPassed(TicketSavedTestData(answers(20, 3), 60, 0, ticketNumber = 1)))
    }

    @Test fun shortTopicTestsAllowNoMistake() {
        val theme = factory(TestMode.Theme)
        assertFalse(theme.isPassed(ThemeSavedTestData(answers(4, 1), 0, 0, themeNumber = 1)))
        assertTrue(theme.isPassed(ThemeSavedTestData(answers(4, 0), 0, 0, themeNumber = 1)))
        // From five questions on, the ticket's two mistakes are allowed.
        assertTrue(theme.isPassed(ThemeSavedTestData(answers(5, 2), 0, 0, themeNumber = 1)))
    }

    @Test fun internalExamUsesTheChosenMistakeLimitAndQuizNeedsEightOrTheBot() {
        fun exam(wrong: Int, limit: Int) = InternalExamSavedTestData(answers(20, wrong), 0, 0, 20, limit, false, false, null)
        // One mistake passes with a limit of 1 and fails with a limit of 0, so the limit is
        // inclusive.
        assertTrue(factory(TestMode.InternalExam).isPassed(exam(wrong = 1, limit = 1)))
        assertFalse(factory(TestMode.InternalExam).isPassed(exam(wrong = 1, limit = 0)))

        val quiz = factory(TestMode.Quiz)
        // With ten questions offline, 8 right passes and 7 right fails, with botRightAnswersCount
        // at 0.
        assertTrue(quiz.isPassed(QuizSavedTestData(answers(10, 2), 0, 0, botRightAnswersCount = 0, online = false)))
        assertFalse(quiz.isPassed(QuizSavedTestData(answers(10, 3), 0, 0, botRightAnswersCount = 0, online = false)))
        // Online, a tie with the opponent wins.
        assertTrue(quiz.isPassed(QuizSavedTestData(answers(10, 5), 0, 0, botRightAnswersCount = 5, online = true)))
    }
}
