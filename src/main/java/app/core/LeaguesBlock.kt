/*
 * Compose observes loadState as snapshot state, so changing it recomposes. data is a plain var, so
 * replacing it alone triggers no recomposition.
 */
package app.core

import androidx.compose.runtime.MutableState

/** The own profile's leagues block; [data] is replaced as a whole when a load ends. */
class LeaguesBlock(
    val loadState: MutableState<LoadState>,
    var data: LeaguesData,
    val onRetryClicked: () -> Unit,
) {
    companion object {
        /**
         * Returns a new empty instance on each call, never a shared one.
         */
        fun emptyData(): LeaguesData = LeaguesData(emptyList(), emptyList())
    }
}
