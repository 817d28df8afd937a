/*
 * Models offline download as four states; Downloading and DownloadStopped carry file counts and
 * progress, while the others hold only a click callback.
 */
package app.core

sealed interface OfflineModeState {
    data class Disabled(val onDownloadClick: () -> Unit) : OfflineModeState
    data class Downloading(
        val downloadedFilesCount: Int,
        val totalFilesCount: Int,
        val progress: Float
    ) : OfflineModeState

    data class DownloadComplete(val onDeleteClick: () -> Unit) : OfflineModeState
    /**
     * Unlike Downloading, this state pairs the counts and progress with a callback that starts
     * downloading again.
     */
    data class DownloadStopped(
        val onDownloadClick: () -> Unit,
        val downloadedFilesCount: Int,
        val totalFilesCount: Int,
        val progress: Float
    ) : OfflineModeState
}
