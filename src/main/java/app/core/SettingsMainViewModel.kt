/*
 * Holds the settings screen state. At construction it builds the leaderboard, menu, US states and
 * options sections, and all of them report user actions through one shared onEvent callback into a
 * single pending-event slot. It also runs purchase restoration behind a loading flag. The screen
 * observes pendingEventFlow and must call clearPendingEvent after handling an event, since a new
 * event overwrites one that was not yet handled.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnodex.errors.SelnodexErrorCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsMainViewModel(
    private val selnodexRepository: SelnodexRepository,
    leaderboardRepository: LeaderboardRepository,
    leaderBoardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
    appInfo: AppInfo,
    usaStatesManager: UsaStatesManager,
    userId: UserIdentity,
): ViewModel() {
    private val _pendingEvent = MutableStateFlow<SettingsEvent?>(null)
    val pendingEventFlow: StateFlow<SettingsEvent?> = _pendingEvent.asStateFlow()
    /**
     * Declared before screenState because property initializers run in order. If it were moved
     * below, MainScreenInfo would receive a null flow.
     */
    private val loading = MutableStateFlow(false)

    private fun onEvent(event: SettingsEvent) {
        _pendingEvent.value = event
    }

    fun clearPendingEvent() {
        _pendingEvent.value = null
    }

    /**
     * The child view models share viewModelScope, so any coroutines they launch there are
     * cancelled when this view model is cleared.
     */
    val screenState: MainScreenInfo = run {
        val leaderboardState =
            LeaderboardViewModel(
                leaderboardRepository = leaderboardRepository,
                leaderboardSharedPrefsStorage = leaderBoardSharedPrefsStorage,
                selnodexRepository = selnodexRepository,
                scope = viewModelScope,
                onEvent = ::onEvent,
                userId = userId,
            ).viewState
        val menuState =
            SettingsMenuViewModel(selnodexRepository, appInfo, viewModelScope, ::onEvent).stateFlow
        val usaStatesMenuState = UsaStatesMenu(usaStatesManager, ::onEvent).state
        val optionsScreenInfo = OptionsScreenInfo(::onEvent)
        MainScreenInfo(
            leaderboardState,
            listOf(
                menuState,
                usaStatesMenuState,
                optionsScreenInfo.state,
            ),
            ::onRestoreClick,
            loading,
        )
    }

    /**
     * Sets loading for the duration of the restore call and replaces any pending event with the
     * outcome.
     */
    private fun onRestoreClick() =
        viewModelScope.launch {
            val source = "settings"
            Analytics.logPurchaseRestoreClicked(source)
            loading.value = true
            val restoreResult = selnodexRepository.restorePurchases()
            _pendingEvent.value =
                when (restoreResult) {
                    is RequestResult.Failure -> {
                        // NO_PURCHASES_TO_RESTORE is logged as a completed restore rather than a
                        // failure. The user still gets RestoreSuccess if the repository already
                        // reports premium, otherwise RestoreFailed with the error.
                        if (restoreResult.error.selnodexErrorCode == SelnodexErrorCode.NO_PURCHASES_TO_RESTORE) {
                            Analytics.logPurchaseRestoreComplete(source, selnodexRepository.isPremium)
                            if (selnodexRepository.isPremium) {
                                SettingsEvent.RestoreSuccess
                            } else {
                                SettingsEvent.RestoreFailed(restoreResult.error)
                            }
                        } else {
                            // Any other error code is reported by name to both the error reporter
                            // and analytics before the restore fails.
                            PaywallErrorReporter.logRestoreFailed(source, restoreResult.error.selnodexErrorCode.name)
                            Analytics.logPurchaseRestoreFailed(source, restoreResult.error.selnodexErrorCode.name)
                            SettingsEvent.RestoreFailed(restoreResult.error)
                        }
                    }
                    is RequestResult.Success -> {
                        Analytics.logPurchaseRestoreComplete(source,true)
                        SettingsEvent.RestoreSuccess
                    }
                }
            loading.value = false
        }
}
