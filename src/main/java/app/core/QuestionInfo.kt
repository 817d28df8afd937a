/*
 * Pairs a question's text with its answers, each holding a label and its own click action.
 */
package app.core

/** A question with its answer buttons, as the stage question sheet shows it. */
data class QuestionInfo(
    val text: String,
    val answers: List<AnswerOption>,
)

data class AnswerOption(
    val text: String,
    val onClick: () -> Unit,
)
