/*
 * Describes a settings screen as a title plus a flow of settings items, so the screen can observe
 * the item list as it changes.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class SettingsChangeScreenInfo(
    val title: TextResource,
    val settings: StateFlow<List<SettingsItem>>
) {
    companion object {

        /**
         * DEFAULT holds four items: two switches that start off (the second without a
         * description), a two-option picker with the first option selected, and an offline-mode
         * item; each callback does nothing.
         */
        val DEFAULT = SettingsChangeScreenInfo(
            title = EditProfileStrings.screenTitle.asTextResourceRes(),
            settings = MutableStateFlow(
                listOf(
                    SettingsItem.Switch(
                        title = EditProfileStrings.switchTitle.asTextResourceRes(),
                        description = EditProfileStrings.switchDescription.asTextResourceRes(),
                        enabled = MutableStateFlow(false),
                        onSwitch = {},
                    ),
                    SettingsItem.Switch(
                        title = EditProfileStrings.switchTitle.asTextResourceRes(),
                        description = null,
                        enabled = MutableStateFlow(false),
                        onSwitch = {}
                    ),
                    SettingsItem.FewOptions(
                        selectedOptionIndex = MutableStateFlow(0),
                        options = listOf(
                            EditProfileStrings.firstOption.asTextResourceRes(),
                            EditProfileStrings.secondOption.asTextResourceRes()
                        ),
                        onOptionSelected = {}
                    ),
                    SettingsItem.OfflineMode(OfflineModeInfo.default)
                )
            ),
        )
    }
}
