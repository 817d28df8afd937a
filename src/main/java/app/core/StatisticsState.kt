/*
 * empty() returns a Statistics with no rows and no graph, a starting value for data before the
 * first load.
 */
package app.core

import androidx.compose.runtime.MutableState

/** The statistics block of a profile; [data] is replaced as a whole when a load ends. */
class StatisticsState(
    val state: MutableState<LoadState>,
    var data: Statistics,
    val onRetryClicked: () -> Unit,
) {
    companion object {
        fun empty(): Statistics = Statistics(emptyList(), emptyList())
    }
}
