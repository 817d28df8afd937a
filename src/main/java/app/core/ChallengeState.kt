/*
 * Pairs the block's load state with its items; defaultItems is the empty placeholder: no league
 * name, place -1, streak 0.
 */
package app.core

import androidx.compose.runtime.MutableState

/** The challenge block of a profile (league and streak). */
class ChallengeState(
    val state: MutableState<LoadState>,
    var items: ChallengeItems,
    val onRetryClicked: () -> Unit,
) {
    companion object {
        fun defaultItems(): ChallengeItems = ChallengeItems(null, -1, 0)
    }
}
