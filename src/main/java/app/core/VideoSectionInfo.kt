/*
 * Describes one video tile: its number, its preview resource, its observable download state and
 * its tap and long-press callbacks. equals, hashCode and toString are written by hand over all
 * five properties. The companion object holds a MutableStateFlow with a fixed list of nine
 * sections, numbered 9 down to 1, each wired to its own preview, starting state and no-op
 * callbacks. The imports rename DownloadState to ClipSource and DownloadState.Scored to
 * ClipSourceVariant.
 */
package app.core

import app.core.DownloadState as ClipSource
import app.core.DownloadState.Scored as ClipSourceVariant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VideoSectionInfo(
    val videoNumber: Int,
    val videoPreviewResId: Int,
    val state: StateFlow<ClipSource>,
    val onClick: (Int) -> Unit,
    val onLongPress: (Int) -> Unit,
) {
    /**
     * The state and the callbacks are compared with their own equals, so sections holding
     * different flow or lambda objects can differ even when everything else matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSectionInfo) return false

        if (videoNumber != other.videoNumber) return false
        if (videoPreviewResId != other.videoPreviewResId) return false
        if (state != other.state) return false
        if (onClick != other.onClick) return false
        if (onLongPress != other.onLongPress) return false

        return true
    }

    /**
     * Combines the same five properties as equals, in the same order, so equal sections get equal
     * hashes; for number 2 the first step gives 31 * 2 + videoPreviewResId.
     */
    override fun hashCode(): Int {
        var result = videoNumber
        result = 31 * result + videoPreviewResId
        result = 31 * result + state.hashCode()
        result = 31 * result + onClick.hashCode()
        result = 31 * result + onLongPress.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoSectionInfo(videoNumber=$videoNumber, videoPreviewResId=$videoPreviewResId, state=$state, onClick=$onClick, onLongPress=$onLongPress)"
    }

    companion object {
        /**
         * Each is its own no-op lambda object, so the sections' callbacks are distinct instances
         * that ignore the index passed in.
         */
        private val onVideo9Click: (Int) -> Unit = {}

        private val onVideo9LongPress: (Int) -> Unit = {}
        private val onVideo8Click: (Int) -> Unit = {}
        private val onVideo8LongPress: (Int) -> Unit = {}
        private val onVideo7Click: (Int) -> Unit = {}
        private val onVideo7LongPress: (Int) -> Unit = {}
        private val onVideo6Click: (Int) -> Unit = {}
        private val onVideo6LongPress: (Int) -> Unit = {}
        private val onVideo5Click: (Int) -> Unit = {}
        private val onVideo5LongPress: (Int) -> Unit = {}
        private val onVideo4Click: (Int) -> Unit = {}
        private val onVideo4LongPress: (Int) -> Unit = {}
        private val onVideo3Click: (Int) -> Unit = {}
        private val onVideo3LongPress: (Int) -> Unit = {}
        private val onVideo2Click: (Int) -> Unit = {}
        private val onVideo2LongPress: (Int) -> Unit = {}
        private val onVideo1Click: (Int) -> Unit = {}
        private val onVideo1LongPress: (Int) -> Unit = {}

        /**
         * Built in descending order, so index 0 holds video 9 and index 8 holds video 1.
         */
        val sections = MutableStateFlow((9 downTo 1 step 1).map {
            VideoSectionInfo(
                videoNumber = it,
                videoPreviewResId = when (it) {
                    // The range yields only 1 through 9, so none of the else branches below is
                    // ever reached.
                    1 -> ClipPreviews.clipPreview1
                    2 -> ClipPreviews.clipPreview2
                    3 -> ClipPreviews.clipPreview3
                    4 -> ClipPreviews.clipPreview4
                    5 -> ClipPreviews.clipPreview5
                    6 -> ClipPreviews.clipPreview6
                    7 -> ClipPreviews.clipPreview7
                    8 -> ClipPreviews.clipPreview8
                    9 -> ClipPreviews.clipPreview9
                    else -> 0
                },
                state = when (it) {
                    // Each section gets a new flow with a fixed start: 1 is locked, 2 is
                    // Scored.Locked(3), 3 needs a download, 4 is downloading at 0.75f, 5 is
                    // downloaded, and 6 to 9 are Scored.Unlocked with 0, 3, 4 and 5.
                    1 -> MutableStateFlow(ClipSource.LockedState)
                    2 -> MutableStateFlow(ClipSourceVariant.Locked(3))
                    3 -> MutableStateFlow(ClipSource.NeedDownload)
                    4 -> MutableStateFlow(ClipSource.Downloading(.75f))
                    5 -> MutableStateFlow(ClipSource.Downloaded)
                    6 -> MutableStateFlow(ClipSourceVariant.Unlocked(0))
                    7 -> MutableStateFlow(ClipSourceVariant.Unlocked(3))
                    8 -> MutableStateFlow(ClipSourceVariant.Unlocked(4))
                    9 -> MutableStateFlow(ClipSourceVariant.Unlocked(5))
                    else -> throw Exception()
                },
                onClick = when(it) {
                    // Picks the matching no-op lambda, so tapping any of these sections does
                    // nothing.
                    1 -> onVideo1Click
                    2 -> onVideo2Click
                    3 -> onVideo3Click
                    4 -> onVideo4Click
                    5 -> onVideo5Click
                    6 -> onVideo6Click
                    7 -> onVideo7Click
                    8 -> onVideo8Click
                    9 -> onVideo9Click
                    else -> throw Exception("not found")
                },
                onLongPress = when(it) {
                    1 -> onVideo1LongPress
                    2 -> onVideo2LongPress
                    3 -> onVideo3LongPress
                    4 -> onVideo4LongPress
                    5 -> onVideo5LongPress
                    6 -> onVideo6LongPress
                    7 -> onVideo7LongPress
                    8 -> onVideo8LongPress
                    9 -> onVideo9LongPress
                    else -> throw Exception("not found")
                }
            )
        })
    }


}
