/*
 * Turns the repository's reminder-schedule stream into the separate state flows that the agenda
 * section binds to. One shared state flow holds the latest status, starting at null. Every agenda
 * field is a mapped copy of that flow, so all fields follow one upstream collection. While no
 * status exists, each field falls back to zero, the default subtitle or the accent colour.
 * planFlow returns the one agenda object, which is built once.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Today's task of the learning plan, as the plan page shows it: questions and minutes done
 * against the day's targets, and a subtitle that tells whether the day's goal is reached.
 * The flows are started eagerly in [scope].
 */
class PlanUseCase(
    planRepository: PlanRepository,
    scope: CoroutineScope,
) {
    /**
     * Eager sharing starts collecting at construction and keeps going for the scope's lifetime,
     * even with no subscriber.
     */
    private val status = planRepository.observeReminderSchedule()
        .stateIn(scope, SharingStarted.Eagerly, null)

    private val agenda = TodayAgendaSectionInfo(
        questionsProgress = status.map { it?.completedQuestions ?: 0 }
            .stateIn(scope, SharingStarted.Eagerly, 0),
        questionsTarget = status.map { it?.estimatedQuestions ?: 0 }
            .stateIn(scope, SharingStarted.Eagerly, 0),
        minutesProgress = status.map { (it?.completedSeconds ?: 0) / 60 }
            .stateIn(scope, SharingStarted.Eagerly, 0),
        minutesTarget = status.map { (it?.targetSeconds ?: 0) / 60 }
            .stateIn(scope, SharingStarted.Eagerly, 0),
        subtitleText = status.map { goalText(it) }
            .stateIn(scope, SharingStarted.Eagerly, goalText(null)),
        subtitleTextColor = status.map { if (it?.isEnabled() == true) UiColor.Success else UiColor.AccentPrimary }
            .stateIn(scope, SharingStarted.Eagerly, UiColor.AccentPrimary),
    )

    fun planFlow(): TodayAgendaSectionInfo = agenda

    private fun goalText(status: ResultStatus?): TextResource = TextResource.ResourceTextValue(
        if (status?.isEnabled() == true) AgendaStrings.goalReachedSubtitle else AgendaStrings.defaultSubtitle
    )
}
