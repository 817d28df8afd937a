/*
 * Holds the statistics screen's state: the two section infos, a flow for the top bar shadow and a
 * clear-statistics callback.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class StatisticsUiState(
    val generalSectionInfo : GeneralSectionInfo,
    val themesSectionInfo : ThemesSectionInfo,
    val showTopBarShadow: StateFlow<Boolean>,
    val onStatsClearClick: () -> Unit,
) {
    companion object {
        /**
         * Default sections, no shadow and a callback that does nothing.
         */
        val EMPTY =
            StatisticsUiState(
                generalSectionInfo = GeneralSectionInfo.DEFAULT,
                themesSectionInfo = ThemesSectionInfo.defaultInfo,
                showTopBarShadow = MutableStateFlow(false),
                onStatsClearClick = {  },
            )
    }
}
