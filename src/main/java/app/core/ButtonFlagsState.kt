/*
 * Keeps the flags hint's visibility and position as MutableStateFlows, exposed to the UI through
 * info. Callers show the hint by setting visibleState to true and move it with setProgress and
 * setPositionX. Dismissing or accepting sets it back to false.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Last explanation step: the flags hint. Its y follows the seek track, its x the scoring strip.
 */
internal class ButtonFlagsState(
    acceptedCallback: () -> Unit,
) {
    val visibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Both coordinates read 100f until their setters are first called.
     */
    private val positionY = MutableStateFlow(100f)
    private val positionX = MutableStateFlow(100f)

    fun setProgress(value: Float) {
        positionY.value = value
    }

    fun setPositionX(value: Float) {
        positionX.value = value
    }

    private fun hide() {
        visibleState.value = false
    }

    /**
     * Accepting runs the caller's callback first, then hides the hint.
     */
    val info = ExplanationFlagsInfo(
        dialogVisible = visibleState,
        onDismiss = { hide() },
        onFlagsClick = {
            acceptedCallback()
            hide()
        },
        flagsPositionY = positionY,
        flagsPositionX = positionX,
    )
}
