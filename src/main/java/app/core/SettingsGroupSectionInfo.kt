/*
 * Pairs a section title with a flow of its settings. The default is a placeholder section titled
 * from a string resource, with three default settings held in a state flow.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class SettingsGroupSectionInfo(
    val title: TextResource,
    val settings: Flow<List<SettingInfo>>,
) {
    companion object {
        val default = SettingsGroupSectionInfo(
            TextResource.ResourceTextValue(EditProfileStrings.settingsGroupTitle),
            MutableStateFlow(
                listOf(
                    SettingInfo.DEFAULT,
                    SettingInfo.DEFAULT,
                    SettingInfo.DEFAULT,
                )
            ),
        )
    }
}
