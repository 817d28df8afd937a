/*
 * Bundles a visibility flow with dismiss, accept and pause/play callbacks into one value that a
 * screen can read and act on; the companion supplies a ready preset instance.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

public data class ExplanationResultInfoPause(
    public val visible: Flow<Boolean>,
    public val onDismiss: () -> Unit,
    public val onAcceptClick: () -> Unit,
    public val onPausePlayClick: () -> Unit
) {
    public companion object {
        /**
         * Preset state: a state flow holding true, so collectors see it visible at once, with
         * callbacks that do nothing when clicked.
         */
        public val defaultInstance: ExplanationResultInfoPause =
            ExplanationResultInfoPause(
                visible = MutableStateFlow(true),
                onDismiss = ::defaultOnDismiss,
                onAcceptClick = ::defaultOnAcceptClick,
                onPausePlayClick = ::defaultOnPausePlayClick
            )

        private fun defaultOnDismiss() {
        }

        private fun defaultOnAcceptClick() {
        }

        private fun defaultOnPausePlayClick() {
        }
    }
}
