package app.core

import android.content.Context

/** Answer counts of the user's statistics, for the older screens. */
object AnswerStats {
    /**
     * Questions the user has answered: solved ones plus those still failed
     * ([StatisticsRepository.getAnsweredCount] over the app's question set).
     */
    fun countAllAnswers(context: Context): Int =
        StatisticsRepository(context, context.examApp.questionsProvider.get()).getAnsweredCount()
}
