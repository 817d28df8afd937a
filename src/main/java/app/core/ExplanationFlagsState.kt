/*
 * Owns the boolean flag state and exposes an ExplanationPauseInfo wired to it: closing clears the
 * flag, the flags button runs the accept action and then clears it, and pause/play forwards
 * without touching the flag.
 */
package app.core

class ExplanationFlagsState(
    onAcceptClick: () -> Unit,
    onPausePlayClick: () -> Unit
) {
    val flagState = StateFactory.create(false)

    val actions = ExplanationPauseInfo(
        flagVisible = flagState,
        onFlagClose = {
            dismissFlags()
        },
        onFlagsClick = {
            acceptAndDismiss(onAcceptClick)
        },
        onPausePlayClick = {
            togglePausePlay(onPausePlayClick)
        }
    )

    fun resetFlag() {
        flagState.value = false
    }

    private fun dismissFlags() {
        resetFlag()
    }

    /**
     * Runs the action before clearing, so the callback still sees the flag set.
     */
    private fun acceptAndDismiss(action: () -> Unit) {
        action()
        resetFlag()
    }

    private fun togglePausePlay(action: () -> Unit) {
        action()
    }
}
