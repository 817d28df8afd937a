package app.core

import android.content.Context
import org.fenromex.pdd.data.Question

/**
 * Texts of the reports the app sends as exceptions.
 */
object ExceptionMessages {
    /**
     * A question complaint: the question number and app version, then what the user wrote.
     * For example "Вопрос №45 (4.9.0.1): нет картинки".
     */
    fun buildMessage(ctx: Context, question: Question, problemText: String): String =
        "Вопрос №${question.questionId} (${AppIntents.getAppVersionName(ctx)}): $problemText"
}
