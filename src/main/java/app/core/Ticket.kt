package app.core

import app.core.ob3

/**
 * Score and pass state are ob3 streams to collect, not fixed values.
 */
data class Ticket(
    val number: Int,

    val score: @JvmWildcard ob3<Int>,
    val successfullyPassed: @JvmWildcard ob3<Boolean>,

    val questions: List<*>
)
