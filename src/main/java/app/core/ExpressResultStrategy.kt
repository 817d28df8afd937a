/*
 * Fills outcome when setup runs: it asks the base class's isPassed whether the run passed, then
 * picks texts, an image and colours.
 */
package app.core

import android.app.Application
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.result.model.ResultData

/** The result of an express run: every right answer is a bonus point; it counts by the express pass rule. */
class ExpressResultStrategy : ResultStrategy() {
    override fun setup(
        app: Application,
        resultData: ResultData,
        questionsProvider: QuestionsProvider,
        leaderboardsRepo: LeaderboardRepository,
        statistics: StatisticsRepository,
    ) {
        // Passing decides the title, the points-left line, ratingState and the colours of the
        // correct count.
        val passed = isPassed(app, resultData, questionsProvider, statistics)
        // streakPoints counts the right answers, so 18 right out of 20 gives 18 points. The points
        // colours stay green either way, while the correct-count colours turn to the error and
        // bad-score colours on a fail.
        outcome = ResultOutcome(
            title = app.getString(if (passed) R.string.result_passed else R.string.result_failed),
            description = app.getString(R.string.express_result_subtitle),
            imageRes = R.drawable.express_result_image,
            showsSubtitle = true,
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
