/*
 * Pairs two read-only flows, one for visibility and one for the card's content, so each can change
 * without the other; the default is hidden, and its Offer action does nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The offline-mode (question videos download) card of the result screen: shown while [visible]
 * is true, drawn from [state].
 */
data class DownloadUiHolder(
    val visible: StateFlow<Boolean>,
    val state: StateFlow<DownloadUiState>,
) {
    companion object {
        /** Hidden, offering the download with an empty action. */
        private val DEFAULT = DownloadUiHolder(
            visible = MutableStateFlow(false),
            state = MutableStateFlow(DownloadUiState.Offer {}),
        )

        fun getDefaultInstance(): DownloadUiHolder = DEFAULT
    }
}
