/*
 * Builds and reports the result of a finished test. loadResult must run first: it stores the
 * ResultData, picks a ResultStrategy from the test mode, and calls the strategy's setup with the
 * application, the data, the questions provider and both repositories. It then calls
 * reportResults, which logs analytics, records usage, counts one more completed test and updates
 * the leaderboards. The uiState object exists from construction, independent of any loaded result.
 */
package org.fenromex.pdd.ui.screens.result

import android.app.Application
import androidx.lifecycle.ViewModel
import app.core.Analytics
import app.core.AuthLevel
import app.core.DefaultResultStrategy
import app.core.ExpressResultStrategy
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.QuestionsProvider as QuestionsRepository
import app.core.QuizResultStrategy
import app.core.ResultStrategy
import app.core.ResultUiState
import app.core.StatisticsRepository as Statistics
import app.core.TestMode
import app.core.UsageTracker
import org.fenromex.pdd.ui.screens.result.model.ResultData

internal class ResultViewModel(
    private val app: Application,
    private val leaderboardsRepo: LeaderboardsRepository,
    private val statistics: Statistics,
) : ViewModel() {

    val uiState = ResultUiState()

    private var resultData: ResultData? = null
    /**
     * Throws NullPointerException if read before loadResult has stored a result;
     * requireResultStrategy behaves the same way.
     */
    val requireResultData: ResultData
        get() = resultData!!

    private var resultStrategy: ResultStrategy? = null
    val requireResultStrategy: ResultStrategy
        get() = resultStrategy!!

    fun loadResult(
        resultData: ResultData,
        questionsProvider: QuestionsRepository,
    ) {
        this.resultData = resultData
        // Quiz and Express get their own strategies, and every other mode falls back to
        // DefaultResultStrategy.
        resultStrategy = when (resultData.testMode) {
            TestMode.Quiz -> QuizResultStrategy()
            TestMode.Express -> ExpressResultStrategy()
            else -> DefaultResultStrategy()
        }

        requireResultStrategy.setup(
            app,
            resultData,
            questionsProvider,
            leaderboardsRepo,
            statistics,
        )

        reportResults()
    }

    /**
     * Each call increments the completed-test count again, so calling it outside loadResult counts
     * the same test twice.
     */
    fun reportResults() {
        val q = requireResultData.questions.size
        val right = requireResultData.questions.count { it.isRight }
        // Right and wrong split the same list, so they always add up to q: 20 questions with 17
        // right give 3 wrong.
        val wrong = requireResultData.questions.count { !it.isRight }
        // Hints are counted separately from correctness, so one question can be both wrong and
        // hinted.
        val hintsUsed = requireResultData.questions.count { it.userOpenedHint }
        val time = requireResultData.testTime
        Analytics.logTestResultsOpened(q, hintsUsed, right, wrong, time, requireResultData.testMode.analyticsName)
        UsageTracker.registerTestFinished(app)
        statistics.incrementCompleteTests()
        leaderboardsRepo.update(
            0,
            authLevel = AuthLevel.Basic,
        )
    }
}
