/*
 * Holds the settings screen: one notifications switch read from the settings store, plus a busy
 * flag. Turning the switch off saves at once; turning it on only sets busy until clearBusy.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

public class SettingsViewModel(private val settings: SettingsStore) : ViewModel() {

    /**
     * Null when idle, true after the switch is turned on; nothing here sets false.
     */
    private val _busy = MutableStateFlow<Boolean?>(null)
    public val busy: StateFlow<Boolean?> = _busy.asStateFlow()

    /**
     * The switch state collects eagerly from construction, shows false until the store's first
     * value, and reports each stored value to Analytics.
     */
    public val items: SettingsChangeScreenInfo = SettingsChangeScreenInfo(
        TextResource.ResourceTextValue(EditProfileStrings.SCREEN_TITLE),
        MutableStateFlow(
            listOf(
                SettingsItem.Switch(
                    title = TextResource.ResourceTextValue(EditProfileStrings.NOTIFICATIONS_TITLE),
                    description = TextResource.ResourceTextValue(EditProfileStrings.NOTIFICATIONS_SUBTITLE),
                    enabled = settings.notificationsFlow
                        .onEach { Analytics.setPushPermission(it) }
                        .stateIn(viewModelScope, SharingStarted.Eagerly, false),
                    onSwitch = { enabled ->
                        if (enabled) {
                            // Turning on writes nothing to the store here.
                            _busy.value = true
                        } else {
                            viewModelScope.launch { settings.setNotificationsAllowed(false) }
                        }
                        Analytics.logNotificationsToggled(enabled)
                    }
                )
            )
        )
    )

    public fun clearBusy() {
        _busy.value = null
    }

    init {
        Analytics.logNotificationSettingsOpened()
    }
}
