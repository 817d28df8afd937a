/*
 * Bundles the debug panel's text streams, visibility and click callbacks into one value passed to
 * the UI.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class DebugSectionInfo(
    val visible: Flow<Boolean>,
    val clipId: Flow<String>,
    val filename: Flow<String>,
    val taps: Flow<String>,
    val onScoreTapClick: (deltaPoints: Int) -> Unit,
    val onSpawn10RandomTapsClick: () -> Unit,
    val onNextClipClick: () -> Unit,
    val onDismissRequest: () -> Unit,
) {
    companion object {
        /**
         * DEFAULT uses fixed MutableStateFlow values and no-op callbacks, so the panel can be
         * drawn with no real data source behind it.
         */
        @JvmStatic val DEFAULT = DebugSectionInfo(
            visible = MutableStateFlow(true),
            clipId = MutableStateFlow("1"),
            filename = MutableStateFlow("filename.mp4"),
            taps = MutableStateFlow("5"),
            onScoreTapClick = {},
            onSpawn10RandomTapsClick = {},
            onNextClipClick = {},
            onDismissRequest = {},
        )
    }
}
