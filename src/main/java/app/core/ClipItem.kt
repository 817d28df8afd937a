package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * One clip cell of the hazard clips list: its 1-based number, live score out of [maxScore], live
 * download progress and tap callback.
 */
data class ClipItem(
    val clipNumber: Int,
    val score: StateFlow<Int>,
    val maxScore: Int,
    val progress: StateFlow<Float>,
    val onClick: () -> Unit,
)
