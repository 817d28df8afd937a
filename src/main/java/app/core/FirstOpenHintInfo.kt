/*
 * Carries the card's visibility and its close action together as one immutable value.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The first-open hint card of the clips screen: its visibility and the close action.
 */
data class FirstOpenHintInfo(
    val isVisible: StateFlow<Boolean>,
    val onClose: () -> Unit,
) {
    /**
     * This is one shared default whose flow starts false, and nothing here keeps a mutable
     * reference that could change it.
     */
    companion object {
        /** Hidden, and closing does nothing. */
        val default = FirstOpenHintInfo(MutableStateFlow(false), {})
    }
}
