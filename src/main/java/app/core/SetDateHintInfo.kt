/*
 * Carries the date hint's visibility stream. DEFAULT starts it visible using a fixed
 * MutableStateFlow.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class SetDateHintInfo(
    val visible: StateFlow<Boolean>,
) {
    companion object {
        @JvmStatic val DEFAULT = SetDateHintInfo(
            visible = MutableStateFlow(true),
        )
    }
}
