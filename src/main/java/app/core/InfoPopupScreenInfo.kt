/*
 * Pairs the daily streak section with an observable plan state for the info popup, and DEFAULT
 * supplies a ready starting value.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class InfoPopupScreenInfo(
    val dailyStreakSectionInfo: DailyStreakSectionInfo,
    val learningPlanType: StateFlow<PlanState>,
) {

    companion object {
        val DEFAULT: InfoPopupScreenInfo =
                InfoPopupScreenInfo(
                    dailyStreakSectionInfo = DailyStreakSectionInfo.EMPTY,
                    learningPlanType = MutableStateFlow(PlanState.Active(
                        todayAgendaSectionInfo = TodayAgendaSectionInfo.empty().copy(
                            subtitleText = MutableStateFlow(TextResource.LiteralText("0% completed")),
                            subtitleTextColor = MutableStateFlow(UiColor.NeutralSecondary)
                        ),
                        progressSectionInfo = ProgressSectionInfo.DEFAULT
                    ))
                )
    }
}
