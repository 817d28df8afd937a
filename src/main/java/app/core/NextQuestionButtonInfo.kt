/*
 * default is a single shared instance: a button that is never visible and ignores clicks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The button that moves on after a wrong answer.
 */
data class NextQuestionButtonInfo(
    val visible: Flow<Boolean>,
    val onClick: () -> Unit,
) {
    companion object {
        val default = NextQuestionButtonInfo(visible = MutableStateFlow(false), onClick = {})
    }
}
