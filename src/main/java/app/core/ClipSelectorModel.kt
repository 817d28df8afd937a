/*
 * Builds the top bar's clip picker from a clip list: one item per clip with its own selection flow
 * and click callback, plus a flow of the current clip's index, all derived from currentClip.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

class ClipSelectorModel(
    clips: List<TestClipInfo>,
    currentClip: StateFlow<TestClipInfo>,
    onClipSelected: (TestClipInfo) -> Unit
) {

    val clipsState: TopBarInfo

    init {
        val showClipsState = clips.size > 1
        // Numbers are one-based; because indexOf finds the first match, equal clips all get the
        // first one's number.
        val clipsItems = clips.map { clip ->
            TopBarClipItemInfo(
                number = clips.indexOf(clip) + 1,
                selected = SelectedClipFlow(currentClip, clip),
                state = clip.state,
                onClick = {
                    onClipSelected(clip)
                }
            )
        }
        val clipIndexFlow = ClipIndexFlow(currentClip, clips)

        clipsState = TopBarInfo(
            isVisible = showClipsState,
            clipItems = clipsItems,
            selectedIndex = clipIndexFlow
        )
    }
}
