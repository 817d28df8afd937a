package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.core.ob3

data class DownloadLoadingSectionInfo(
    val visible: ob3<Boolean>,
    val onClose: () -> Unit,
    val progress: StateFlow<Float>,
    private val clipsInfo: StateFlow<Clip>
) {
    companion object {
        /**
         * Fixed sample value: always visible, progress at half, and closing does nothing.
         */
        val DEFAULT = DownloadLoadingSectionInfo(
            visible = MutableStateFlow(true),
            onClose = {},
            progress = MutableStateFlow(0.5f),
            clipsInfo = Clip.stateFlow
        )
    }
}
