package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubscriptionViewModel(
    private val repository: HazardRepository,
    private val selnodexRepository: SelnodexRepository,
    private val mainDataStorage: DataStorage,
) : ViewModel() {

    /**
     * Null means there is no state to show; clearError returns to it.
     */
    private val uiState = MutableStateFlow<SubscriptionEvent?>(null)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * The no-premium callback does nothing here, so the gate's only effect on this screen is setting
     * the state to OpenHazardExam.
     */
    val popupController = DownloadGate(
        mainDataStorage = mainDataStorage,
        scope = viewModelScope,
        repository = selnodexRepository,
        onTryToDownloadAllWithoutPremium = { },
        onDownload = { uiState.value = SubscriptionEvent.OpenHazardExam }
    )
    
    fun clearError() {
        uiState.value = null
    }
}
