/*
 * Stands for one ticket and pulls its questions from the shared question index, chosen by the
 * hundreds part of each id.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.data.Question

/** One ticket ("paper") of the question base: its questions in their order. */
class Paper private constructor(val number: Int) {

    fun loadQuestions(context: Context): Array<Question?> = getAll(context).map { it as Question? }.toTypedArray()

    /**
     * Membership is questionId / 100, so ids 300 to 399 form ticket 3; sorting by id keeps the
     * question order.
     */
    fun getAll(context: Context): Array<Question> =
        QuestionIndex.all(context).filter { it.questionId / 100 == number }.sortedBy { it.questionId }.toTypedArray()

    /** The questions from [start] to [end], both counted from 1 and both included. */
    fun getRange(context: Context, start: Int, end: Int): Array<Question> {
        val all = getAll(context)
        // Clamped: start 0 reads from the first question, an end past the last stops at the list
        // end; start above end throws.
        return all.copyOfRange((start - 1).coerceAtLeast(0), end.coerceAtMost(all.size))
    }

    companion object {
        @JvmStatic
        fun byNumber(number: Int) = Paper(number)
    }
}
