package app.core

import kotlinx.coroutines.flow.Flow

/**
 * One answer of a patrol test question: its text, its state (null while not judged, true shown
 * as right, false as a wrong pick) and the tap handler.
 */
data class Answer2(
    val text: String,
    val isCorrect: Flow<Boolean?>,
    val onClick: () -> Unit,
)
