/*
 * Groups what the main screen shows: user info, settings groups, a restore-purchases callback and
 * a loading flag that callers can set.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

data class MainScreenInfo(
    val userInfoSectionInfo: UserInfoSource,
    val settingsGroups: List<SettingsGroupSectionInfo>,
    val onRestorePurchasesClick: () -> Unit,
    val loading: MutableStateFlow<Boolean>,
) {
    companion object {
        /**
         * Default user info, one default settings group, a callback that does nothing, and not
         * loading.
         */
        val Default = MainScreenInfo(
            UserInfoSource.default(),
            listOf(SettingsGroupSectionInfo.default),
            {},
            MutableStateFlow(false),
        )
    }
}
