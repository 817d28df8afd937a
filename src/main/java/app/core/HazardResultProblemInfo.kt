package app.core

import kotlinx.coroutines.flow.Flow

/**
 * The hazard result page: the last exam score (-1 before the first exam) and its button action.
 */
data class HazardResultProblemInfo(
    val problem: Flow<Int>,
    val onCloseClick: () -> Unit,
)
