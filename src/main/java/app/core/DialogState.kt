/*
 * Groups a popup's visibility flow with its three callbacks, so one object can be passed to dialog
 * composables such as DownloadAllPopup.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Visibility and actions of a popup: dismiss (back or a tap outside), its close and cancel
 * buttons.
 */
data class DialogState(
    val isVisible: StateFlow<Boolean>,
    val onDismissRequest: () -> Unit,
    val onCloseClick: () -> Unit,
    val onCancelClick: () -> Unit,
) {
    /**
     * A single shared instance whose flag is never set true.
     */
    companion object {
        /**
         * Hidden, and every action does nothing.
         */
        val default = DialogState(MutableStateFlow(false), {}, {}, {})
    }
}
