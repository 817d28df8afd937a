/*
 * Bundles what the road signs section draws: the range tiles, the elevation flag as a StateFlow,
 * and three callbacks, each returned by a plain getter. The Preview object builds one fixed
 * instance with constant flows and callbacks that do nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Everything [RoadSignsSection] draws: the range tiles, whether the top bar is elevated, and the
 * callbacks of scroll, back and the road signs book.
 */
class RoadSignsUiState(
    private val tickets: List<TicketUi>,
    private val isElevated: StateFlow<Boolean>,
    private val onScrollChanged: (Boolean) -> Unit,
    private val onBackClick: () -> Unit,
    private val onRoadSignsBookClick: () -> Unit,
) {
    fun tickets(): List<TicketUi> = tickets

    fun isElevated(): StateFlow<Boolean> = isElevated

    fun onScrollChanged(): (Boolean) -> Unit = onScrollChanged

    fun onBackClick(): () -> Unit = onBackClick

    fun onRoadSignsBookClick(): () -> Unit = onRoadSignsBookClick

    /** Fixed sample for previews: nothing here ever emits a change and the callbacks do nothing. */
    object Preview {
        /**
         * Twelve ranges of 20 questions: range 1 untouched, range 2 half solved, range 3 solved in
         * full (marked), ranges past 4 locked.
         */
        fun state(): RoadSignsUiState = RoadSignsUiState(
            tickets = (1..12).map { number ->
                val solved = when (number) {
                    // Range 2 gets 10 of 20 solved, range 3 gets 20 of 20, and every other range
                    // gets 0.
                    2 -> 10
                    3 -> 20
                    else -> 0
                }
                // A tile is bookmarked only when all 20 are solved, which is range 3 alone. It is
                // locked when its number is above 4, so ranges 5 to 12 are locked and ranges 1 to
                // 4 are open.
                TicketUi(
                    number = number,
                    total = 20,
                    isBookmarked = MutableStateFlow(solved == 20),
                    isLocked = MutableStateFlow(number > 4),
                    solvedCount = MutableStateFlow(solved),
                    onClick = {},
                )
            },
            isElevated = MutableStateFlow(false),
            onScrollChanged = {},
            onBackClick = {},
            onRoadSignsBookClick = {},
        )
    }
}
