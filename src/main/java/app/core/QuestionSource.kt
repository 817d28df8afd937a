/*
 * Sets the UkVideoQuestions base to the full question index, then loads from the images folder;
 * every call repeats both steps.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.data.Question

/** The question list of a UK video practice run. */
object QuestionSource {
    fun loadAll(context: Context): List<Question> {
        UkVideoQuestions.setBase(QuestionIndex.all(context))
        return UkVideoQuestions.load(ImageUtils.getImagesDir(context))
    }
}
