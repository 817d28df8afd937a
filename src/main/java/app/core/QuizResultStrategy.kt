/*
 * Counts the right answers once and derives the whole outcome from two inputs. That count picks
 * the picture, the score colours and the note, and it is also shown as the streak points. The
 * verdict of isPassed picks the title and turns on both the points-left line and the rating state.
 * One colour pair fills both the points badge and the correct-answers badge.
 */
package app.core

import android.app.Application
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.result.model.ResultData

/**
 * The result of a quiz, by its right answers as the quiz results page grades them: 0..4 bad,
 * 5..7 fair, 8..10 good; won by the quiz pass rule (the opponent's score online, 8 offline).
 */
class QuizResultStrategy : ResultStrategy() {
    override fun setup(
        app: Application,
        resultData: ResultData,
        questionsProvider: QuestionsProvider,
        leaderboardsRepo: LeaderboardRepository,
        statistics: StatisticsRepository,
    ) {
        val right = resultData.questions.count { it.isRight }
        val passed = isPassed(app, resultData, questionsProvider, statistics)
        // The thresholds here and in the note below must move together. For example, 6 right
        // answers gives the normal picture, the normal colours and the fair note, while 8 gives
        // the good ones.
        val (image, text, back) = when {
            right <= 4 -> Triple<Int, Int, Int>(R.drawable.quiz_policeman_bad, R.color.error, R.color.quiz_results_bad_score_back_color)
            right <= 7 -> Triple<Int, Int, Int>(R.drawable.quiz_policeman_normal, R.color.quiz_results_normal_score_text_color, R.color.quiz_results_normal_score_back_color)
            else -> Triple<Int, Int, Int>(R.drawable.quiz_policeman_good, R.color.mainGreen, R.color.quiz_results_good_score_back_color)
        }
        outcome = ResultOutcome(
            title = app.getString(if (passed) R.string.quiz_result_won else R.string.quiz_result_lost),
            description = app.getString(
                when {
                    right <= 4 -> R.string.quiz_result_note_bad
                    right <= 7 -> R.string.quiz_result_note_fair
                    else -> R.string.quiz_result_note_good
                }
            ),
            imageRes = image,
            showsSubtitle = false,
            showsPointsLeft = passed,
            streakPoints = right,
            ratingState = passed,
            pointsTextColor = text,
            pointsBackgroundColor = back,
            correctTextColor = text,
            correctBackgroundColor = back,
        )
    }
}
