/*
 * Two screen states that both carry today's agenda: Active adds a progress section, and NoPlan
 * adds a SetDateHintInfo section.
 */
package app.core

sealed interface PlanState {

    data class Active(
        val todayAgendaSectionInfo: TodayAgendaSectionInfo,
        val progressSectionInfo: ProgressSectionInfo) : PlanState

    data class NoPlan(
        val todayAgendaSectionInfo: TodayAgendaSectionInfo,
        val setDateHintSectionInfo: SetDateHintInfo) : PlanState
}
