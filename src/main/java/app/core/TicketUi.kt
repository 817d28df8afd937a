/*
 * An immutable holder of one tile's number, size, three state flows and click action, exposed
 * through accessor functions rather than properties. ThemesInteractor builds one per topic part.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * One tile of the road signs grid: a range of questions numbered [number] with [total] questions.
 * Each flag is its own flow, so a tile recomposes alone when one of them changes.
 */
class TicketUi(
    private val number: Int,
    private val total: Int,
    private val isBookmarked: StateFlow<Boolean>,
    private val isLocked: StateFlow<Boolean>,
    private val solvedCount: StateFlow<Int>,
    private val onClick: () -> Unit,
) {
    fun number(): Int = number

    fun total(): Int = total

    fun isBookmarked(): StateFlow<Boolean> = isBookmarked

    fun isLocked(): StateFlow<Boolean> = isLocked

    fun solvedCount(): StateFlow<Int> = solvedCount

    fun onClick(): () -> Unit = onClick
}
