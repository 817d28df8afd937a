/*
 * Models a user complaint about one exam question as an exception built from the question and a
 * chosen problem category. The message comes from ExceptionMessages at construction.
 * describeErrorType and describeTicket turn the category and question id into readable text, and
 * getStackTrace reuses both to build one synthetic frame.
 */
package org.fenromex.pdd.util

import android.content.Context
import app.core.ExceptionMessages
import app.core.TicketConstants
import org.fenromex.pdd.data.Question

/**
 * Описание проблемы в одном из вопросов
 */
class QuestionProblemHackException(val ctx: Context, val question: Question
                                   , val errorType: ErrorType, problemText: String)
    : Exception(ExceptionMessages.buildMessage(ctx, question, problemText)) {

    enum class ErrorType {
        MEDIA_DOWNLOAD,
        MEDIA_BAD_QUALITY,
        MEDIA_DOES_NOT_MATCH_QUESTION,
        TEXT_QUESTION,
        TEXT_ANSWER,
        TEXT_HINT,
        OTHER
    }

    /**
     * Maps each category to a fixed Russian label for the complaint.
     */
    fun describeErrorType(): String = when (errorType) {
        ErrorType.MEDIA_DOWNLOAD -> "Фото/видео не загружается"
        ErrorType.MEDIA_BAD_QUALITY -> "Фото/видео плохово качества"
        ErrorType.MEDIA_DOES_NOT_MATCH_QUESTION -> "Фото/видео не соответствует вопросу"
        ErrorType.TEXT_QUESTION -> "Вопрос непонятен"
        ErrorType.TEXT_ANSWER -> "В ответе ошибка"
        ErrorType.TEXT_HINT -> "Подсказка непонятна"
        ErrorType.OTHER -> "Другое"
    }

    /**
     * Splits the zero-based question id by questions per ticket. With, say, 20 per ticket, id 45
     * gives ticket 45/20+1 = 3 and question 45%20 = 5.
     */
    fun describeTicket(): String = "Билет ${question.questionId / TicketConstants.questionsPerTicket + 1} Вопрос ${question.questionId % TicketConstants.questionsPerTicket}"

    // локализованное сообщение
    override fun getLocalizedMessage(): String = message!!


    /**
     * The single frame holds the ticket text as class name, the category label as method name, the
     * complaint text as file name and the question id as line number.
     */
    override fun getStackTrace(): Array<StackTraceElement> = arrayOf(StackTraceElement(describeTicket(),
            " Тип ошибки - ${describeErrorType()}", "Жалоба на вопрос №${question.questionId}",question.questionId))


    override val cause: Throwable?
        get() = null

    override  fun initCause( cause:Throwable?): Throwable = Throwable()

    override fun fillInStackTrace(): Throwable = Throwable()


}
