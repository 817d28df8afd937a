/*
 * Drives the theme settings screen from the stored dark-mode value, where null means follow the
 * system, true means dark and false means light. Each emission of that value rebuilds the item
 * list: a switch bound to useSystemThemeFlow, plus a light/dark choice bound to darkModeFlow only
 * while a fixed mode is stored. User actions log analytics and write back through the store on the
 * IO dispatcher, and the store's flow then emits the new state that rebuilds the items.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel2(
    private val settings: SettingsStore,
    private val scope: CoroutineScope,
) : ViewModel() {

    // Whether the theme follows the system, shared by every rebuilt switch item
    private val useSystemThemeFlow: StateFlow<Boolean> = settings.darkModeFlow
        .map { it == null }
        .stateIn(scope, SharingStarted.Eagerly, true)

    /**
     * The item count follows the stored value: null gives only the switch, while false gives the
     * switch plus the option row with index 0 selected.
     */
    val themeState: SettingsChangeScreenInfo = SettingsChangeScreenInfo(
        title = TextResource.ResourceTextValue(EditProfileStrings.themeTitle),
        settings = settings.darkModeFlow.map { isDarkModeEnabled ->
            return@map buildItems(isDarkModeEnabled)
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())
    )

    // Index of the selected light/dark option: 0 for light, 1 for dark
    private val darkModeFlow: StateFlow<Int> = settings.darkModeFlow
        .distinctUntilChanged()
        .map { isDarkModeEnabled ->
            if (isDarkModeEnabled == true) 1 else 0
        }
        .stateIn(scope, SharingStarted.Eagerly, 0)

    init {
        Analytics.logThemeScreenOpened()
    }

    /**
     * Turning the switch on stores null, and turning it off stores false, so the screen falls back
     * to light with the option row shown.
     */
    private fun onDarkModeToggled(enabled: Boolean) {
        Analytics.logUseSystemThemeToggled(enabled)
        CoroutineScope(Dispatchers.IO).launch {
            // null means the theme follows the system
            settings.setDarkModeEnabled(if (enabled) null else false)
        }
    }

    /**
     * Index 1 stores dark mode and any other index stores light; the analytics flag is true for
     * light.
     */
    private fun onThemeSelected(index: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            settings.setDarkModeEnabled(index == 1)
        }
        Analytics.logLightDarkToggled(index == 0)
    }

    private fun buildItems(isDarkModeEnabled: Boolean?): List<SettingsItem> =
        mutableListOf<SettingsItem>().apply {
            add(
                SettingsItem.Switch(
                    title = TextResource.ResourceTextValue(EditProfileStrings.useSystemThemeTitle),
                    description =  TextResource.ResourceTextValue(EditProfileStrings.useSystemThemeDescription),
                    enabled = useSystemThemeFlow,
                    onSwitch = ::onDarkModeToggled
                )
            )

            // The light/dark choice only matters while the system theme is not followed, so it is
            // left out for null.
            if (isDarkModeEnabled != null) {
                add(
                    SettingsItem.FewOptions(
                        selectedOptionIndex = darkModeFlow,
                        options = listOf(
                            TextResource.ResourceTextValue(EditProfileStrings.lightThemeOption),
                            TextResource.ResourceTextValue(EditProfileStrings.darkThemeOption),
                        ),
                        onOptionSelected = ::onThemeSelected
                    )
                )
            }
        }
}
