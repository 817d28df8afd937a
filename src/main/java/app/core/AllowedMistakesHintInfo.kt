/*
 * Holds a hint's visibility as an observable boolean flow plus its click handler; DEFAULT starts
 * visible and ignores clicks.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class AllowedMistakesHintInfo(
    val visible: StateFlow<Boolean>,
    val onClick: () -> Unit
) {
    companion object {
        val DEFAULT = AllowedMistakesHintInfo(
            visible = MutableStateFlow(value = true),
            onClick = {}
        )
    }
}
