package app.core

import app.core.n38

/**
 * allCount is a plain Int, while the completion count and flag are wrapped in n38.
 */
data class ThemePartInfo(
    val number: Int,
    val completeCount: n38<Int>,
    val allCount: Int,
    val isComplete: n38<Boolean>,
    val onClick: () -> Unit
)
