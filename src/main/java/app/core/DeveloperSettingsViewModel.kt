/*
 * Holds the state of the developer settings screen and reacts to its clicks. Values from the
 * settings store, the repository, the leaderboard storage and the user identity are gathered into
 * one DevSettingsState. A click either puts a one-time event into eventState, which the UI reads
 * through events and clears with dismissEvent, or acts at once by copying text to the clipboard or
 * flipping turbo mode. The push token is fetched once, when the object is created, into
 * tokenState.
 */
package app.core

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeveloperSettingsViewModel(
    private val app: Application,
    selnodexRepository: SelnodexRepository,
    leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
    private val settings: SettingsStore,
    userId: UserIdentity
) : ViewModel() {

    // Текущее действие экрана; сбрасывается через dismissEvent()
    private val eventState = MutableStateFlow<DevSettingsEvent?>(null)
    /**
     * The UI should call this once it has handled an event. A StateFlow skips a value equal to its
     * current one, so setting the same data object again without clearing it would not reach the
     * UI.
     */
    fun dismissEvent() { eventState.value = null }

    // Состояние токена
    private val tokenState = MutableStateFlow("Загрузка токена...")

    // Состояние всех секций экрана настроек разработчика
    val content = DevSettingsState(
        general = GeneralSettingsState(
            turboModeEnabled = settings.turboModeFlow
                .stateIn(viewModelScope, SharingStarted.Eagerly, false),
            hasPremium = selnodexRepository.observeIsPremium(),
            onPremiumClick = { eventState.value = DevSettingsEvent.PremiumClick },
            onTurboModeClick = ::onTurboModeClick,
            onVariationClick = { eventState.value = DevSettingsEvent.ChangeVariationClick }
        ),
        push = PushSettingsInfo(
            pushesAllowed = settings.notificationsFlow
                .stateIn(viewModelScope, SharingStarted.Eagerly, false),
            pushToken = tokenState,
            onCopyClick = ::onPushTokenCopyClick
        ),
        leaderboard = LeaderboardSettingsInfo(
            leaderboardUserId = leaderboardSharedPrefsStorage.state
                .map { state -> state.userId }
                .stateIn(viewModelScope, SharingStarted.Eagerly, leaderboardSharedPrefsStorage.getUserId()),
            onLeaderboardUserIdClick = { eventState.value = DevSettingsEvent.LeaderboardIdClick }
        ),
        billing = BillingInfo(
            billingUserId = MutableStateFlow(userId.userId),
            onCopyBillingIdClick = ::onBillingUserIdCopyClick,
            onTestPaywallClick = { eventState.value = DevSettingsEvent.TestPaywallClick },
        )
    )

    // Флоу событий экрана

    val events = eventState.asStateFlow()

    init {
        viewModelScope.launch {
            // This runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A
            // null result is replaced by error text, and that text is what gets shown and copied.
            tokenState.value = PushTokenFetcher().fetch() ?: "Ошибка получения токена"
        }
    }

    /**
     * Copies whatever tokenState holds at that moment, which may still be the loading or error
     * text.
     */
    private fun onPushTokenCopyClick() {
        val clipboard = ContextCompat.getSystemService(app, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("push_token", content.push.pushToken.value)
        // The !! throws if the clipboard service cannot be obtained.
        clipboard!!.setPrimaryClip(clip)

        DensityUtils.showToast(app, "Токен скопирован")
    }

    private fun onBillingUserIdCopyClick() {
        val clipboard = ContextCompat.getSystemService(app, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("billing_id", content.billing.billingUserId.value)
        clipboard!!.setPrimaryClip(clip)

        DensityUtils.showToast(app, "Id скопирован")
    }

    private fun onTurboModeClick() {
        // The new scope is not tied to viewModelScope, so the write is not cancelled when the
        // screen closes. The new value is the negation of the current one, so true becomes false
        // and false becomes true.
        CoroutineScope(Dispatchers2.background()).launch {
            val newTurboMode = !content.general.turboModeEnabled.value
            settings.setTurboMode(newTurboMode)
        }
    }
}
