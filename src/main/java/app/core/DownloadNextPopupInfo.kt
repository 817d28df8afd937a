/*
 * isVisible is a plain Flow rather than a StateFlow, so a collector has to supply its own initial
 * value; the default is hidden, with inert callbacks.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.flow.Flow

/**
 * The "download the next clips" bottom sheet: its visibility, dismiss and confirm actions.
 */
data class DownloadNextPopupInfo(
    val isVisible: Flow<Boolean>,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
) {
    companion object {
        /** Hidden, and both actions do nothing. */
        val default = DownloadNextPopupInfo(MutableStateFlow(false), {}, {})
    }
}
