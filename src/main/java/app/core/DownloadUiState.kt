/*
 * Models the download states; the offer and incomplete states each carry their download click
 * handler.
 */
package app.core

sealed interface DownloadUiState {
    data object DownloadComplete : DownloadUiState
    data class Offer(val onDownloadClick: () -> Unit) : DownloadUiState
    data class DownloadIncomplete(val onDownloadClick: () -> Unit) : DownloadUiState
}
