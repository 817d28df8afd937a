/*
 * Bundles the flows and close callback a download-loading section reads; default holds fixed
 * sample values: visible, progress at half, no clips, and a close action that does nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class DownloadLoadingInfo(
    val isVisible: StateFlow<Boolean>,
    val onCloseClick: () -> Unit,
    val progress: StateFlow<Float>,
    private val clipsInfo: StateFlow<List<Clip>>
) {
    companion object {
        val default = DownloadLoadingInfo(
            isVisible = MutableStateFlow(true),
            onCloseClick = {},
            progress = MutableStateFlow(0.5f),
            clipsInfo = MutableStateFlow(emptyList())
        )
    }
}
