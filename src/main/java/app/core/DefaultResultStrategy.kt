/*
 * Fills outcome from one isPassed check. The title, image, subtitle, points flag, rating and
 * answer colours all switch on that single flag.
 */
package app.core

import android.app.Application
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.result.model.ResultData

/** The result of a ticket, exam or topic run: passed or not by the mode's pass rule. */
class DefaultResultStrategy : ResultStrategy() {
    override fun setup(
        app: Application,
        resultData: ResultData,
        questionsProvider: QuestionsProvider,
        leaderboardsRepo: LeaderboardRepository,
        statistics: StatisticsRepository,
    ) {
        val passed = isPassed(app, resultData, questionsProvider, statistics)
        // Example: 18 right answers set streakPoints to 18 whether the run passed or not. The
        // points colours stay green either way, and only the correct-count colours turn red on a
        // fail. description is always empty.
        outcome = ResultOutcome(
            title = app.getString(if (passed) R.string.result_passed else R.string.result_failed),
            description = "",
            imageRes = if (passed) R.drawable.passed_image else R.drawable.failed_image,
            // A failed run shows the subtitle that tells how to do better.
            showsSubtitle = !passed,
            showsPointsLeft = passed,
            streakPoints = resultData.questions.count { it.isRight },
            ratingState = passed,
            pointsTextColor = R.color.mainGreen,
            pointsBackgroundColor = R.color.quiz_results_good_score_back_color,
            correctTextColor = if (passed) R.color.mainGreen else R.color.error,
            correctBackgroundColor = if (passed) R.color.quiz_results_good_score_back_color else R.color.quiz_results_bad_score_back_color,
        )
    }
}
