/*
 * Keeps the main menu's one-off navigation request in a nullable state flow and exposes the
 * explore banner state. The banner controller shares the view model's scope and calls resetState
 * to publish Default. The screen reads uiState and clears it with clearError. uploadPendingFile
 * saves one pending file, and only when a feature flag is on.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Dispatchers2
import app.core.ExploreBannerController
import app.core.FeatureFlags
import app.core.HazardRepository
import app.core.HomePreferences
import app.core.MenuScreenInfo
import app.core.PopupManager
import app.core.ResultRepository
import app.core.RoadSignTicketPrefs
import app.core.StatisticsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MainMenuViewModel @Inject constructor(
    private val fileDownloadRepository: ResultRepository,
    val repository: HazardRepository,
    private val homeScreenStorage: HomePreferences,
    private val statistics: StatisticsRepository,
    roadSignsTicketsDataStorage: RoadSignTicketPrefs
) : ViewModel() {

    /**
     * Null means no request is pending, so nothing fires when the screen first collects.
     */
    private val mutableState = MutableStateFlow<MenuHolder?>(null)
    val uiState = mutableState.asStateFlow()
    /**
     * Built once per view model; the viewModelScope it is given is cancelled when the view model
     * is cleared.
     */
    val store = MenuScreenInfo(
        ExploreBannerController(
            viewModelScope,
            homeScreenStorage,
            statistics,
            {
                resetState()
            }, roadSignsTicketsDataStorage
        ).exploreButtonState
    )

    /** Kept with the view model, tied to the screen again by [attach] on each creation. */
    private val popupManager = PopupManager()

    fun attach(activity: BaseActivity) = popupManager.attach(activity)

    fun getPopupManager(): PopupManager = popupManager

    private fun resetState() {
        mutableState.value = MenuHolder.Default
    }

    /**
     * Returns the state to null. A StateFlow skips a value equal to its current one, so without
     * this reset a second Default from resetState would not reach collectors.
     */
    fun clearError() {
        mutableState.value = null
    }

    fun uploadPendingFile() {
        if (FeatureFlags.uploadPending.isEnabled()) {
            // Runs on the DB dispatcher. Nothing is saved if the flag is off, the list is empty or
            // the first entry has no fileName.
            viewModelScope.launch(Dispatchers2.DB) {
                // Only the first entry is handled, and only if it has a file
                val item = repository.loadPreviews(viewModelScope).firstOrNull()
                val url = item?.fileName
                if (url != null) {
                    fileDownloadRepository.save(url)
                }
            }
        }
    }
}

/**
 * One-off navigation requests of the main menu; Default opens the road signs screen.
 */
enum class MenuHolder {
    Default,
}
