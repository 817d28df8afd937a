/*
 * Bundles a clip, observed through a StateFlow that may hold null, with a callback for score
 * changes and a callback for dismissal. The companion object holds three fixed instances. Their
 * clips differ in id, preview, file name and download state, and every one of them has an empty
 * moments list.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Readers collect clip and must handle a null value; onScoreChanged receives the new score as a
 * plain Int.
 */
data class ClipDebugSectionInfo(
    val clip: StateFlow<Clip?>,
    val onScoreChanged: (Int) -> Unit,
    val onDismissRequest: () -> Unit
) {
    companion object {
        /**
         * Clip 1 starts scored and unlocked with score 1.
         */
        val CLIP_1 = ClipDebugSectionInfo(
            clip = StateFactory.create(
                Clip(
                    id = 1,
                    preview = ClipPreviews.clipPreview1,
                    fileName = "Clip 1.mp4",
                    state = StateFactory.create(DownloadState.Scored.Unlocked(score = 1)),
                    moments = emptyList()
                )
            ),
            onScoreChanged = { score ->
            },
            onDismissRequest = {
            }
        )

        /**
         * Clip 2 has the same score of 1 as clip 1 but is locked, so the two differ only in lock
         * state.
         */
        val CLIP_2 = ClipDebugSectionInfo(
            clip = StateFactory.create(
                Clip(
                    id = 2,
                    preview = ClipPreviews.clipPreview2,
                    fileName = "Clip 2.mp4",
                    state = StateFactory.create(DownloadState.Scored.Locked(1)),
                    moments = emptyList()
                )
            ),
            onScoreChanged = { score ->

            },
            onDismissRequest = {

            }
        )

        /**
         * Clip 3 has no score yet and starts in the NeedDownload state.
         */
        val CLIP_3 = ClipDebugSectionInfo(
            clip = StateFactory.create(
                Clip(
                    id = 3,
                    preview = ClipPreviews.clipPreview3,
                    fileName = "Clip 3.mp4",
                    state = StateFactory.create(DownloadState.NeedDownload),
                    moments = emptyList()
                )
            ),
            onScoreChanged = { score ->

            },
            onDismissRequest = {

            }
        )
    }
}
