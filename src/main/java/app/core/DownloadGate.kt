/*
 * Shows or hides a download-all dialog from a stored flag, and handles the dialog's buttons. A
 * click clears the flag, then calls either the download callback or the non-premium callback,
 * depending on the repository's premium check.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DownloadGate(
    mainDataStorage: DataStorage,
    private val scope: CoroutineScope,
    private val repository: SelnodexRepository,
    onTryToDownloadAllWithoutPremium: () -> Unit,
    private val onDownload: () -> Unit,
) {
    private val storage = mainDataStorage
    private val onTryToDownloadAll = onTryToDownloadAllWithoutPremium

    /**
     * The flow is collected only while something observes the dialog's visibility. It reads false
     * until storage emits its first value.
     */
    private val state = storage.observeDownloadAllDialogShown().stateIn(scope, SharingStarted.WhileSubscribed(), false)

    val downloads: DialogState = DialogState(
        isVisible = state,
        onDismissRequest = {
            CoroutineScope(Dispatchers.IO).launch {
                storage.setDownloadAllDialogShown(false)
            }
        },
        onCloseClick = ::onDownloadClick,
        onCancelClick = {},
    )

    fun onDownloadClick() {
        // This write runs in a new IO scope rather than `scope`, so cancelling `scope` does not
        // stop it. The branch below does not wait for the write to finish.
        CoroutineScope(Dispatchers.IO).launch {
            storage.setDownloadAllDialogShown(false)
        }
        // Without premium the caller is told instead of starting the download
        if (repository.isPremium()) onDownload() else onTryToDownloadAll()
    }
}
