package app.core

import kotlinx.coroutines.flow.Flow

/**
 * Score and pass state are flows to collect, not fixed values.
 */
data class Ticket(
    val number: Int,

    val score: @JvmWildcard Flow<Int>,
    val successfullyPassed: @JvmWildcard Flow<Boolean>,

    val questions: List<Int>
)
