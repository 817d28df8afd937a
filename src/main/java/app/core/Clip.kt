package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * A hazard clip as the screens show it: its preview image, video file and live download/score
 * state.
 */
data class Clip(
    val id: Int,
    val preview: Int,
    val fileName: String,
    val state: StateFlow<DownloadState>,
    val moments: List<ClipHazardTimingRow>,
)
