/*
 * Pairs the offline-mode state with the exam dialog state. DEFAULT starts disabled, with a
 * download click that does nothing and no dialog.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

internal data class OfflineModeSettingInfo(
    val state: StateFlow<OfflineModeState>,
    val examDialogInfo: StateFlow<Any?>
) {
    companion object {
        val DEFAULT = OfflineModeSettingInfo(
            state = StateFactory.create<OfflineModeState>(
                OfflineModeState.Disabled(onDownloadClick = {})
            ),
            examDialogInfo = StateFactory.create<Any?>(null)
        )
    }
}
