package app.core

data class GeneralSectionInfo(
    val progressPercent: StateFlow<Int?>,
    val statsRowsInfo: List<StatsRowInfo>,
    val veygoSectionInfo: SectionInfo,
) {
    companion object {
        /**
         * One shared instance with fixed values and no-op clicks. progressPercent 67 is set by
         * hand, not derived from the rows (633/1819 is about 35%).
         */
        val DEFAULT = GeneralSectionInfo(
            progressPercent = StateFactory.create(67),
            statsRowsInfo = listOf(
                StatsRowInfo(
                    name = UiText.Resource(StatsType.firstRowTitle),
                    value = StateFactory.create(633),
                    overallValue = 1819,
                    onClick = {}
                ),
                StatsRowInfo(
                    name = UiText.Resource(StatsType.secondRowTitle),
                    value = StateFactory.create(33),
                    overallValue = 40,
                    onClick = {}
                ),
                StatsRowInfo(
                    name = UiText.Resource(StatsType.thirdRowTitle),
                    value = StateFactory.create(1),
                    overallValue = 44,
                    onClick = {}
                ),
            ),
            veygoSectionInfo = SectionInfo.DEFAULT
        )
    }
}
