/*
 * Wraps the app's StatisticsRepository for older callers. getInstance() takes it from the app
 * component's statisticsStorageProvider and builds a new wrapper on each call, so wrappers share
 * state only through that repository. Unknown question ids are skipped when answers are marked.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.DaggerAppComponent

/**
 * Answer statistics as the older screens reach them: the app's [StatisticsRepository], so what
 * they reset is what the statistics screens show.
 */
class StatisticsProvider private constructor(private val statistics: StatisticsRepository) {

    /** Forgets every answer, mistake and test result counted so far. */
    fun reset(context: Context) {
        // Passes an empty lambda as the callback, so nothing here follows the reset.
        statistics.clearStats {}
    }

    /** Counts a right answer to the question of [questionId], as the app's tests count one. */
    fun markCorrect(questionId: Int) {
        val question = QuestionIndex.base(questionId) ?: return
        // A right answer is counted and marks the question solved; markWrong counts the answer and
        // removes that mark.
        statistics.saveAnswerCount(question, true)
        statistics.saveSuccessQuestion(question)
    }

    /** Counts a wrong answer to the question of [questionId]. */
    fun markWrong(questionId: Int) {
        val question = QuestionIndex.base(questionId) ?: return
        statistics.saveAnswerCount(question, false)
        statistics.deleteFromSuccessQuests(question)
    }

    /** Answers are written as they are counted; nothing is left to write. */
    fun save() {}

    /**
     * Gives code in this module, such as StatisticsText, the wrapped repository.
     */
    internal fun repository() = statistics

    /** Questions at express knowledge level [level] (KnowledgeLevel's order). */
    fun getStatusCount(level: Int): Int =
        QuestionIndex.express()?.countByStatus(KnowledgeLevel.entries[level]) ?: 0

    /**
     * Instance access to getInstance, for callers that hold the shared object rather than call the
     * static method.
     */
    class Shared {
        fun get(context: Context): StatisticsProvider = getInstance(context)
    }

    companion object {
        @JvmField
        val shared = Shared()

        @JvmStatic
        fun getInstance(context: Context): StatisticsProvider = StatisticsProvider(
            ((context.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
                .statisticsStorageProvider.get() as StatisticsRepository
        )
    }
}
