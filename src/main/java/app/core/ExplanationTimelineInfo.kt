/*
 * Bundles visibility and vertical-position flows with dismiss and accept callbacks; DEFAULT is
 * visible at y 100 with no-op callbacks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class ExplanationTimelineInfo(
    val visible: Flow<Boolean>,
    val onDismiss: () -> Unit,
    val onAcceptClick: () -> Unit,
    val yPosition: Flow<Float>
) {
    companion object {
        val DEFAULT = ExplanationTimelineInfo(
            visible = MutableStateFlow(true),
            onDismiss = {},
            onAcceptClick = {},
            yPosition = MutableStateFlow(100f)
        )
    }
}
