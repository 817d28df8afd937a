/*
 * DEFAULT is one shared instance whose flow starts false and whose confirm and dismiss actions do
 * nothing.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The "leave the test?" popup: its visibility, the confirm action and dismissing.
 */
data class QuitDialogController(
    val visibleFlow: Flow<Boolean>,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
) {
    companion object {
        val DEFAULT = QuitDialogController(MutableStateFlow(false), {}, {})
    }
}
