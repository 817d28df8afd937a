/*
 * Wraps the stored download-next flag in a popup model: the flag drives visibility, and both
 * buttons clear it in the background.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Backs the "download the next clips" sheet: it is shown while the stored flag is set; dismiss
 * and confirm both clear the flag, and confirm also runs [onConfirm].
 */
class ResetPlaybackSection(
    private val mainDataStorage: DataStorage,
    private val scope: CoroutineScope,
    private val onConfirm: () -> Unit,
) {
    /**
     * hide runs before onConfirm, but it only launches the write, so onConfirm can run before the
     * flag is cleared.
     */
    private val info = DownloadNextPopupInfo(
        isVisible = mainDataStorage.observeDownloadNextPopup(),
        onDismiss = ::hide,
        onConfirm = {
            hide()
            onConfirm()
        },
    )

    fun screenModel(): DownloadNextPopupInfo = info

    private fun hide() {
        scope.launch(Dispatchers.IO) {
            mainDataStorage.setDownloadNextPopupShown(false)
        }
    }
}
