/*
 * Carries the flows and callbacks for the flags explanation step: whether the dialog shows, the
 * dismiss and flags-click actions, and the x and y positions.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The explanation step that points at the tap flags; the positions are screen pixels of the
 * seek track (y) and of the scoring strip (x).
 */
data class ExplanationFlagsInfo(
    val dialogVisible: Flow<Boolean>,
    val onDismiss: () -> Unit,
    val onFlagsClick: () -> Unit,
    val flagsPositionY: Flow<Float>,
    val flagsPositionX: Flow<Float>,
) {
    companion object {
        /**
         * Fixed values: the dialog visible, both positions at 100 pixels, and callbacks that do
         * nothing. Being StateFlows, these emit their value at once to any collector.
         */
        val DEFAULT = ExplanationFlagsInfo(
            dialogVisible = MutableStateFlow(true),
            onDismiss = {},
            onFlagsClick = {},
            flagsPositionY = MutableStateFlow(100f),
            flagsPositionX = MutableStateFlow(100f),
        )
    }
}
