/*
 * Groups the three StateFlows that the clips screen's stats card reads: whether it shows, the main
 * tab counts and the detail rows.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The stats card of the clips screen: visibility, the selected tab with its counts, and the
 * per-range detail rows.
 */
data class StatsSectionInfo(
    val isVisible: StateFlow<Boolean>,
    val mainInfo: StateFlow<MainInfo>,
    val detailsInfo: StateFlow<DetailsInfoModel>,
) {
    /**
     * default is created once with the companion, so every use of it shares the same three flow
     * objects.
     */
    companion object {
        /** Hidden, All tab with no clips, no detail rows. */
        val default = StatsSectionInfo(
            isVisible = MutableStateFlow(false),
            mainInfo = MutableStateFlow(MainInfo(ClipFilter.All, ClipCounts.All(0, 0, 0))),
            detailsInfo = MutableStateFlow(DetailsInfoModel(emptyList())),
        )
    }
}
