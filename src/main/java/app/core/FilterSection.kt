/*
 * Builds one GroupsSectionInfo at construction from the premium repository, the selected-tab flow
 * and the click callback. screenModel() returns that same object on every call.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Backs the filter tabs of the clips screen. The tabs filter by score, and only premium users can
 * score more than the free clip, so the tabs are shown to premium users only; a tab click goes to
 * [onTabSelected].
 */
class FilterSection(
    mainDataStorage: DataStorage,
    selnodexRepository: SelnodexRepository,
    selectedTab: StateFlow<ClipFilter>,
    scope: CoroutineScope,
    onTabSelected: (ClipFilter) -> Unit,
) {
    /**
     * getPremiumFlow() is called once here, and the tabs' visibility follows whatever it returns.
     */
    private val info = GroupsSectionInfo(
        visible = selnodexRepository.getPremiumFlow(),
        selectedTab = selectedTab,
        onTabSelected = onTabSelected,
    )

    fun screenModel(): GroupsSectionInfo = info
}
