/*
 * Groups the five section models the plan screen is built from, with a defaultInfo preset filled
 * from each section type's own default or empty value.
 */
package app.core

public data class PlanScreenInfo(
    val todayAgendaSectionInfo: TodayAgendaSectionInfo,
    val hintSectionInfo: HintSectionInfo,
    val progressSectionInfo: ProgressSectionInfo,
    val setDateHintSectionInfo: SetDateHintInfo,
    val veygoSectionInfo: SectionInfo,
) {
    public companion object {
        /**
         * Created once with the companion, so every reader gets the same instance.
         */
        public val defaultInfo: PlanScreenInfo =
            PlanScreenInfo(
                todayAgendaSectionInfo = TodayAgendaSectionInfo.empty(),
                hintSectionInfo = HintSectionInfo.DEFAULT,
                progressSectionInfo = ProgressSectionInfo.DEFAULT,
                setDateHintSectionInfo = SetDateHintInfo.DEFAULT,
                veygoSectionInfo = SectionInfo.DEFAULT,
            )
    }
}
