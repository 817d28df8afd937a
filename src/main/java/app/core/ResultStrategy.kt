/*
 * Turns a finished run into what the older result screens show. A subclass fills outcome in setup,
 * using the run, the question source, the leaderboards and the statistics, and the screens read
 * outcome after that. The shared isPassed helper rebuilds the run as a saved test and passes it to
 * a TestResultFactory, so the pass rules stay in that factory.
 */
package app.core

import android.app.Application
import org.fenromex.pdd.ui.screens.result.model.ResultData

/**
 * What the older result screens show of a finished run: [setup] works it out from the run, and
 * the screens read [outcome] after it.
 */
abstract class ResultStrategy {
    /**
     * This is lateinit with a protected setter, so only subclasses assign it, and reading it
     * before setup has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var outcome: ResultOutcome
        protected set

    abstract fun setup(
        app: Application,
        resultData: ResultData,
        questionsProvider: QuestionsProvider,
        leaderboardsRepo: LeaderboardRepository,
        statistics: StatisticsRepository,
    )

    /** The run as the current app's saved test, so its pass rules ([TestResultFactory.isPassed]) judge it. */
    protected fun isPassed(app: Application, resultData: ResultData, questionsProvider: QuestionsProvider, statistics: StatisticsRepository): Boolean {
        // Only the question id and whether the answer was right carry over; the answer list is
        // always empty.
        val questions = resultData.questions.map { TestQuestion(it.questionId, emptyList(), it.isRight) }
        val hints = resultData.questions.count { it.userOpenedHint }
        val testData = if (resultData.testMode == TestMode.Quiz) {
            // An online quiz carries the opponent's right answers; a quiz without them was played offline.
            val bot = resultData.modeResultData?.asQuizTestResultData
            // When there is no quiz data, the opponent count is 0 and online is false.
            QuizSavedTestData(questions, resultData.testTime, hints, bot?.botRightAnswersCount ?: 0, online = bot != null)
        } else {
            TestData(questions, resultData.testTime, hints)
        }
        // Every call builds a new factory, ExpressHelper and AbTestManager.
        return TestResultFactory(resultData.testMode, questionsProvider, statistics, ExpressHelper(app, questionsProvider), AbTestManager(app))
            .isPassed(testData)
    }
}

/**
 * The texts, picture and colours of a result: [streakPoints] are the points the run earned (one per
 * right answer), [ratingState] whether the run asks the user to rate the app, [showsPointsLeft]
 * whether the run counts as a success for the follow-up popups.
 */
class ResultOutcome(
    val title: String,
    val description: String,
    @androidx.annotation.DrawableRes val imageRes: Int,
    val showsSubtitle: Boolean,
    val showsPointsLeft: Boolean,
    val streakPoints: Int,
    val ratingState: Boolean,
    @androidx.annotation.ColorRes val pointsTextColor: Int,
    @androidx.annotation.ColorRes val pointsBackgroundColor: Int,
    @androidx.annotation.ColorRes val correctTextColor: Int,
    @androidx.annotation.ColorRes val correctBackgroundColor: Int,
)
