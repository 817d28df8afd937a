/*
 * Splits a question id by base 100: 1205 gives ticket 12 and place 5.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.R

/** Ticket and place of a question id (ticket number, then the two-digit place: 1205). */
object QuestionUtils {
    /**
     * JvmStatic lets Java call these without going through INSTANCE.
     */
    @JvmStatic
    fun getQuestionLabel(context: Context, id: Int): String =
        context.getString(R.string.old_exam_question_label, id / 100, id % 100)

    /** The question's place in its ticket (1 to 20); the exam's extra questions go by its block of five. */
    @JvmStatic
    fun getDifficulty(id: Int): Int = id % 100
}
