/*
 * Exposes a today-agenda section whose visibility and step both combine the reminder schedule with
 * a flag read once at start-up. The section is visible only while the schedule is active and the
 * flag is false; the step is Complete when the schedule is enabled, and otherwise lists the
 * pending and remaining counts.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LearningPlanViewModel(
   learningPlanRepository: PlanRepository,
    scope: CoroutineScope,
) {
    /**
     * Stays null until init reads the first due-count value, and while it is null the section
     * stays hidden.
     */
    private val state = MutableStateFlow<Boolean?>(null)

    val uiState = TextTodayAgendaSectionInfo(
        visible = combine(learningPlanRepository.observeReminderSchedule(), state) { plan, state ->
            plan.isActive() && state == false
        }.stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = false
        ),
        state = combine(learningPlanRepository.observeReminderSchedule(), state) { plan, state ->
            when {
                !plan.isActive() || state == true -> PlanStep.Incomplete(emptyList())

                // This runs inside the transform, so the analytics count and markReminderShown
                // fire again on every recomputation that reaches here while the flow is collected.
                plan.isEnabled() -> {
                    Analytics.incrementPlanDailyGoalsCompleted()
                    learningPlanRepository.markReminderShown()
                    PlanStep.Complete
                }

                else -> {
                    // A pendingCount of 2 and a remainingCount of 0 give one entry: pending with
                    // "2".
                    val errorResources = buildList {
                        if (plan.pendingCount > 0)
                            add(LabelResourceIds.pending with plan.pendingCount.toString())

                        if (plan.remainingCount > 0)
                            add(LabelResourceIds.remaining with plan.remainingCount.toString())
                    }

                    PlanStep.Incomplete(errorResources)
                }
            }
        }.stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = PlanStep.Incomplete(emptyList())
        ),
    )

    init {
        scope.launch {
            // Only the first value is taken; later changes from observeDueCount never reach state.
            state.value = learningPlanRepository.observeDueCount().first()
        }
    }
}

/** A string resource with one format argument, as one line of the agenda. */
private infix fun Int.with(arg: String): TextResource = TextResource.ResourceTextValue(this, listOf(arg))
