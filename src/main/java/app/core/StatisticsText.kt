/*
 * Keeps the run of right answers and its record in the private statistics_text preferences file.
 * Marathon, hard-mode and simulation records go to the StatisticsProvider repository, fetched anew
 * on each call. Only the run values live in the file, so clear() resets those and leaves the
 * repository records alone.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.data.Question

/**
 * Records of the older exam screens (best marathon, hard mode and simulation results), kept in
 * their own preferences file.
 */
object StatisticsText {
    private const val FILE = "statistics_text"

    fun clear(context: Context) {
        // commit() writes synchronously, so the values are gone by the time this returns.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun stats(context: Context) = StatisticsProvider.getInstance(context).repository()

    /** Counts the answer in the run of right answers in a row; a longer run is the new record. */
    @JvmStatic
    fun recordAnswer(question: Question, answer: Int, context: Context) {
        val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        // Example: a stored run of 4 plus a right answer stores 5 and raises a record of 4 to 5; a
        // wrong answer stores 0 and keeps the record.
        val run = if (AnswerChecker.isCorrect(answer, question)) prefs.getInt("right_run", 0) + 1 else 0
        prefs.edit()
            .putInt("right_run", run)
            .putInt("right_run_record", maxOf(run, prefs.getInt("right_run_record", 0)))
            .apply()
    }

    @JvmStatic
    fun getMarathonBest(context: Context): Int = stats(context).getMarathonRecord()

    @JvmStatic
    fun setMarathonBest(context: Context, record: Int) = stats(context).saveMarathonRecord(record)

    fun getSimulationRecord(context: Context): Int = stats(context).getSimulationRecord()

    fun getSimulationRecordTime(context: Context): String = stats(context).getSimulationTime()

    /** Questions answered so far. */
    fun getQuestionAnswerRecord(context: Context): Int = stats(context).getAnsweredCount()

    /** Most right answers in a row. */
    fun getAnswerStopRecord(context: Context): Int =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt("right_run_record", 0)

    @JvmStatic
    fun getHardBest(context: Context): Int = stats(context).getHardQuestionsRecord()

    @JvmStatic
    fun setHardBest(context: Context, record: Int) = stats(context).saveHardQuestionsRecord(record)

    /** A simulation's right answers and time become the record when they beat it. */
    @JvmStatic
    fun saveNewExamResult(context: Context, right: Int, time: String) {
        val stats = stats(context)
        // Only a strictly higher count is saved, so equalling the record with a faster time keeps
        // the old time.
        if (right > stats.getSimulationRecord()) {
            stats.saveSimulationRecord(right)
            stats.saveSimulationTime(time)
        }
    }
}
