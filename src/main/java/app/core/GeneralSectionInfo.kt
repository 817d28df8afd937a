/*
 * Describes the General tab: an overall progress value, a list of statistic rows and a clickable
 * section.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

data class GeneralSectionInfo(
    val totalProgress: StateFlow<Int>,
    val statisticList: List<StatsRowInfo>,
    val clickableSection: SectionInfo,
) {
    companion object {
        /**
         * Fixed sample data with no-op click handlers; questions, for example, show 633 of 1819.
         * The rows are built once when the companion initialises, so every use of DEFAULT sees the
         * same instances.
         */
        val DEFAULT = GeneralSectionInfo(
            totalProgress = StateFactory.create(67),
            statisticList = listOf(
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.questions),
                    progress = StateFactory.create(633),
                    maxProgress = 1819,
                    onClick = {}
                ),
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.tickets),
                    progress = StateFactory.create(33),
                    maxProgress = 40,
                    onClick = {}
                ),
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.themes),
                    progress = StateFactory.create(1),
                    maxProgress = 44,
                    onClick = {}
                ),
            ),
            clickableSection = SectionInfo.DEFAULT
        )
    }
}

/** One row of the General tab: how many of [maxProgress] items are done, and what a tap opens. */
data class StatsRowInfo(
    val statsTypeString: TextResource,
    val progress: StateFlow<Int>,
    val maxProgress: Int,
    val onClick: () -> Unit,
)
