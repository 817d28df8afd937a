/*
 * Exposes read-only StateFlows for the UI to collect; default backs both with fresh
 * MutableStateFlows that nothing else refers to.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the offline-mode (video download) card and the storage dialog it may raise; a null
 * dialog means none is shown.
 */
data class OfflineModeInfo(
    val offlineModeState: StateFlow<OfflineModeState>,
    val examDialog: StateFlow<ExamDialogInfo?>,
) {
    companion object {
        /** Sample content: downloads off, no dialog, an empty download action. */
        val default = OfflineModeInfo(MutableStateFlow(OfflineModeState.Disabled {}), MutableStateFlow(null))
    }
}
