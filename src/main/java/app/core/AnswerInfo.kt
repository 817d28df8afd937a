package app.core

import kotlinx.coroutines.flow.Flow

/**
 * Represents an answer option.
 *
 * @param text The visible text of the answer option.
 * @param correct A flow indicating whether this answer is correct.
 * @param onClick A lambda invoked when the answer is clicked by the user.
 */
data class AnswerInfo(
    val text: String,
    val correct: Flow<Boolean>,
    val onClick: () -> Unit,
)
