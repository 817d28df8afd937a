/*
 * loadState is Compose state, so writes to it recompose its readers; rows is a plain var, and
 * replacing it alone triggers no recomposition.
 */
package app.core

import androidx.compose.runtime.MutableState

/** The own profile's ranking rows (points, place, league, streak). */
class RankingBlock(
    val loadState: MutableState<LoadState>,
    var rows: List<StatisticsItem>,
    val onRetryClicked: () -> Unit,
) {
    companion object {
        fun emptyRows(): List<StatisticsItem> = emptyList()
    }
}
