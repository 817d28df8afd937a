/*
 * load filters the base given to setBase against files on disk; before setBase it returns an empty
 * list.
 */
package app.core

import java.io.File
import org.fenromex.pdd.data.Question

/** The UK video practice questions: those of the question base whose video is in [dir]. */
object UkVideoQuestions {
    private var all: List<Question> = emptyList()

    fun load(dir: File): List<Question> =
        all.filter { q -> q.media != null && File(dir, q.media!!.substringBeforeLast('.') + ".mp4").exists() }

    internal fun setBase(questions: List<Question>) {
        all = questions
    }
}
