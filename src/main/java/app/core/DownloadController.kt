/*
 * Shows a one-time offline-download message based on a status id left in UserMessageStore. The
 * init block reads and clears that id, maps it to a DownloadUiState, then shows it. uiHolder
 * exposes both flows; until then the state is Offer and hidden.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DownloadController(
    private val offlineModeStorage: UserMessageStore,
    viewModelScope: CoroutineScope,
    showOfflineResult: () -> Unit,
    testModeResult: TestResult
) {

    private val isVisible = MutableStateFlow(false)
    private val uiState = MutableStateFlow<DownloadUiState>(DownloadUiState.Offer(showOfflineResult))

    val uiHolder = DownloadUiHolder(isVisible, uiState)

    init {
        if (testModeResult !is TestResult.Onboarding && UserMessageStore.isFeatureEnabled()) {
            viewModelScope.launch {
                // With no stored id the default hidden Offer state stays.
                val messageId = offlineModeStorage.loadMessageId() ?: return@launch
                // Cleared before showing, so the message appears once.
                offlineModeStorage.saveMessageId(null)

                val newState = when (messageId) {
                    DownloadStatus.DownloadComplete -> DownloadUiState.DownloadComplete
                    DownloadStatus.DownloadIncomplete -> DownloadUiState.DownloadIncomplete(showOfflineResult)
                    DownloadStatus.OfferOfflineMode -> DownloadUiState.Offer(showOfflineResult)
                }

                // State is set before visibility, so the holder never turns visible with the old
                // state.
                uiState.value = newState
                isVisible.value = true
            }
        }
    }
}
