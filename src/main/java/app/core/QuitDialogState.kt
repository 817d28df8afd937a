/*
 * Holds whether a quit confirmation dialog is visible and hands a controller the flow and
 * callbacks for it; it starts hidden.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

class QuitDialogState(private val onQuitClick: () -> Unit) {
    private val visibleState = MutableStateFlow(false)

    /**
     * Dismissing hides the dialog, while confirming only calls onQuitClick and leaves visibility
     * unchanged.
     */
    val quitDialog = QuitDialogController(
        visibleFlow = visibleState,
        onConfirm = onQuitClick,
        onDismiss = { hide() },
    )

    fun show() {
        visibleState.value = true
    }

    fun hide() {
        visibleState.value = false
    }
}
