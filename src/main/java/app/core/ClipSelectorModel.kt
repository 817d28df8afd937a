package app.core

class ClipSelectorModel(
    clips: List<TestClipInfo>,
    currentClip: StateFlow<TestClipInfo>,
    onClipSelected: (TestClipInfo) -> Unit
) {

    val clipsState: ClipsState

    init {
        // A single clip hides the clip bar.
        val showClipsState = clips.size > 1
        val clipsItems = clips.map { clip ->
            TopBarClipItemInfo(
                index = clips.indexOf(clip) + 1,
                selectedFlow = SelectedClipFlow(currentClip, clip),
                state = clip.state,
                onClick = {
                    onClipSelected(clip)
                }
            )
        }
        val clipIndexFlow = ClipIndexFlow(currentClip, clips)

        clipsState = ClipsState(
            showClipsState = showClipsState,
            clipsItems = clipsItems,
            clipIndexFlow = clipIndexFlow
        )
    }
}
