/*
 * Immutable state of the clip strip; the selected index comes as a Flow so the strip can follow
 * playback.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The clip strip above the hazard test video: one item per clip and the index of the playing clip.
 * Hidden when the test holds a single clip.
 */
data class TopBarInfo(
    val isVisible: Boolean,
    val clipItems: List<TopBarClipItemInfo>,
    val selectedIndex: Flow<Int>,
) {
    companion object {
        /**
         * Hidden and empty; one index flow fixed at 0 is shared by every user of DEFAULT.
         */
        val DEFAULT = TopBarInfo(
            isVisible = false,
            clipItems = emptyList(),
            selectedIndex = MutableStateFlow(0),
        )
    }
}
