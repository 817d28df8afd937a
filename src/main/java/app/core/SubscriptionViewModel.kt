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
    private val uiState = MutableStateFlow<SubscriptionState?>(null)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * loadPopups does nothing here, so the gate's only effect on this screen is setting the state
     * to Updated.
     */
    val popupController = DownloadGate(
        dataStorage = mainDataStorage,
        scope = viewModelScope,
        selnodexRepository = selnodexRepository,
        loadPopups = { },
        onUpdate = { uiState.value = SubscriptionState.Updated }
    )
    
    fun clearError() {
        uiState.value = null
    }
}
