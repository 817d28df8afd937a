/*
 * Backs the test-settings screen with a list of switches and, only for the Poland region, an
 * offline-mode item whose state comes from a VideoDownloadManager. Each switch reads its current
 * value from a settings flow turned into a StateFlow in viewModelScope. On toggle it writes the
 * new value to SettingsStore in a launched coroutine and reports it to Analytics. The offline item
 * gets isConnected, which asks a callback supplied later through setConnectivityCheck. Building
 * state logs a screen-opened analytics event once per view model.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.fenromex.pdd.R

class SettingsViewModel3(
    settings: SettingsStore,
    offlineModeStorage: UserMessageStore,
    fileDownloadRepository: ResultRepository,
    questionsProvider: QuestionsProvider
) : ViewModel() {

    /**
     * Null until setConnectivityCheck runs, and each later call replaces it.
     */
    private var connectivityCheck: (() -> Boolean)? = null

    private val fileDownloads = fileDownloadRepository

    /**
     * The list order is the order passed to the screen. Eagerly starts collecting at construction,
     * so each switch holds the stored value before any UI subscribes. The third stateIn argument
     * shows until the first value arrives, e.g. false for shuffling answers. Analytics is called
     * without waiting for the launched write, and the last switch only sets an analytics property,
     * with no toggle event.
     */
    val toggles = listOf(
        SettingsItem.Switch(
            title = TextResource.ResourceTextValue(R.string.settings_shuffle_answers_title),
            description = TextResource.ResourceTextValue(R.string.settings_shuffle_answers_description),
            enabled = settings.shuffleAnswersFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false),
            onSwitch = {
                viewModelScope.launch { settings.setShuffleAnswers(it) }
                Analytics.logMixAnswerVariantsToggled(it)
                Analytics.setMixAnswerVariants(it)
            }
        ),
        SettingsItem.Switch(
            title = TextResource.ResourceTextValue(R.string.settings_confirm_exit_title),
            description = TextResource.ResourceTextValue(R.string.settings_confirm_exit_description),
            enabled = settings.confirmTicketExitFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true),
            onSwitch = {
                viewModelScope.launch { settings.setConfirmTicketExit(it) }
                Analytics.logConfirmQuittingTestToggled(it)
                Analytics.setConfirmQuittingTest(it)
            }
        ),
        SettingsItem.Switch(
            title = TextResource.ResourceTextValue(R.string.settings_review_mistakes_title),
            description = TextResource.ResourceTextValue(R.string.settings_review_mistakes_description),
            enabled = settings.reviewMistakeFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true),
            onSwitch = {
                viewModelScope.launch { settings.setReviewMistakeAfterQuestion(it) }
                Analytics.logExplainErrorsToggled(it)
                Analytics.setExplainErrors(it)
            }
        ),
        SettingsItem.Switch(
            title = TextResource.ResourceTextValue(R.string.settings_auto_open_hints_title),
            description = TextResource.ResourceTextValue(R.string.settings_auto_open_hints_description),
            enabled = settings.autoOpenHintsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false),
            onSwitch = {
                viewModelScope.launch { settings.setAutoOpenHints(it) }
                Analytics.logShowHintsToggled(it)
                Analytics.setShowHints(it)
            }
        ),
        SettingsItem.Switch(
            title = TextResource.ResourceTextValue(R.string.settings_accept_answers_title),
            description = TextResource.ResourceTextValue(R.string.settings_accept_answers_description),
            enabled = settings.acceptAnswersFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false),
            onSwitch = {
                viewModelScope.launch { settings.setAcceptAnswers(it) }
                Analytics.setConfirmAnswers(it)
            }
        ),
    )

    /**
     * Field initializers run in declaration order, so this item exists before state reads it
     * below. The manager is created in every region, even where the item is not shown. It receives
     * isConnected as a function reference, so each check it makes uses whatever callback is
     * registered at that moment.
     */
    private val offlineModeItem = SettingsItem.OfflineMode(
        info = VideoDownloadManager(
            offlineModeStorage,
            viewModelScope,
            fileDownloadRepository,
            questionsProvider,
            ::isConnected
        ).state
    )

    val state = SettingsChangeScreenInfo(
        title = TextResource.ResourceTextValue(R.string.settings_tests_title),
        settings = MutableStateFlow(
            when (FeatureFlags.region) {
                // Poland alone appends the offline item after the switches, and every other listed
                // region gets only the switches.
                Region.Poland -> toggles + offlineModeItem
                is Region.UnitedStates, Region.UnitedKingdom, Region.UkAdi,
                Region.UkCd, Region.UkMoto, Region.Russia -> toggles
            }
        ),
    ).also { Analytics.logTestsSettingsOpened() }

    // Without a registered check the device is assumed to be online
    private fun isConnected(): Boolean {
        return connectivityCheck?.invoke() ?: true
    }

    /**
     * Replaces any earlier check. Because the download manager holds a reference to isConnected
     * rather than a stored result, its later checks use the new callback.
     */
    fun setConnectivityCheck(checkDeviceConnectedToInternet: () -> Boolean) {
        connectivityCheck = checkDeviceConnectedToInternet
    }

}
