/*
 * Keeps visibility and position state flows for an explanation timeline and exposes them, with
 * handlers, as one ExplanationTimelineInfo.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

internal class AcceptState(
    onAcceptClick: () -> Unit,
) {
    val acceptedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val progressState: MutableStateFlow<Float> = MutableStateFlow(0f)

    fun resetAccepted() {
        acceptedState.value = false
    }

    fun setProgress(value: Float) {
        progressState.value = value
    }

    /**
     * Accepting runs the caller's callback first and then hides the timeline, while dismissing
     * only hides it.
     */
    val uiState = ExplanationTimelineInfo(
        visible = acceptedState,
        onDismiss = { resetAccepted() },
        onAcceptClick = {
            onAcceptClick()
            resetAccepted()
        },
        yPosition = progressState
    )
}
