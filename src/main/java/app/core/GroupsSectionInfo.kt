/*
 * Bundles a groups section's visibility flow, selected filter tab flow and tab-selection callback;
 * DEFAULT starts visible on ClipFilter.All and ignores selections.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class GroupsSectionInfo(
    val visible: StateFlow<Boolean>,
    val selectedTab: StateFlow<ClipFilter>,
    val onTabSelected: (ClipFilter) -> Unit,
) {
    companion object {
        val DEFAULT = GroupsSectionInfo(
            visible = MutableStateFlow(true),
            selectedTab = MutableStateFlow(ClipFilter.All),
            onTabSelected = {},
        )
    }
}
