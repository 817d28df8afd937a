package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * allCount is a plain Int, while the completion count and flag are wrapped in StateFlow.
 */
data class ThemePartInfo(
    val number: Int,
    val completeCount: StateFlow<Int>,
    val allCount: Int,
    val isComplete: StateFlow<Boolean>,
    val onClick: () -> Unit
)
