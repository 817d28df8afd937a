/*
 * Example: with rightAnswer 2, answer 2 is right and answer 3 is wrong. An answer of -1, or a null
 * question, is always wrong.
 */
package app.core

import org.fenromex.pdd.data.Question

/** An answer (its number; -1 for none) is right when it is the question's right answer. */
object AnswerChecker {
    fun isCorrect(answer: Int, question: Question?): Boolean =
        question != null && answer != -1 && answer == question.rightAnswer
}
