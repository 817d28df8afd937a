package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DownloadController(
    private val storage: UserMessageStore,
    scope: CoroutineScope,
    onDownloadClick: () -> Unit,
    testModeResult: TestResult
) {

    private val isBusy = MutableStateFlow(false)
    private val uiState = MutableStateFlow<DownloadUiState>(DownloadUiState.Ready(onDownloadClick))

    val uiHolder = DownloadUiHolder(isBusy, uiState)

    init {
        // During onboarding, or with the feature off, the state stays Ready.
        if (testModeResult !is TestResult.Onboarding && UserMessageStore.isFeatureEnabled()) {
            scope.launch {
                val messageId = storage.loadMessageId() ?: return@launch
                // The stored id is cleared right after reading, so a saved status is applied at
                // most once.
                storage.saveMessageId(null)

                // Every DownloadStatus maps to a UI state, and a missing id has already returned
                // early.
                val newState = when (messageId) {
                    DownloadStatus.Downloaded -> DownloadUiState.Done
                    DownloadStatus.Failed -> DownloadUiState.Retry(onDownloadClick)
                    DownloadStatus.NotDownloaded -> DownloadUiState.Ready(onDownloadClick)
                }

                uiState.value = newState
                isBusy.value = true
            }
        }
    }
}
