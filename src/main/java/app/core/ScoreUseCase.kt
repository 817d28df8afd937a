/*
 * Builds a screen's hint section from a PlanRepository. The correctness flag and the reminder
 * schedule are combined into a visibility StateFlow. The schedule alone is mapped to a hint type.
 * Both are turned into StateFlows in the given scope with eager sharing, so collection starts at
 * construction, before any UI reads them. The close action clears the repository cache in the
 * background.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ScoreUseCase(
    planRepository: PlanRepository,
    scope: CoroutineScope
) {

    /**
     * True only when observeCorrect() last emitted false and the latest status is available; stays false until
     * both flows have emitted.
     */
    private val startEnabled = combine(
        planRepository.observeCorrect().distinctUntilChanged(),
        planRepository.observeReminderSchedule()
    ) { isBlocked, status ->
        !isBlocked && status.isActive()
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        false
    )

    /**
     * A second, separate call to observeReminderSchedule, so this mapping collects the schedule
     * apart from the combine above.
     */
    private val timeWarningFlow = TimeWarningFlow(planRepository.observeReminderSchedule())

    /**
     * Built once at construction, and getHintData hands out this same instance every time.
     */
    private val hintData: HintSectionInfo =
        HintSectionInfo(
            visible = startEnabled,
            type = timeWarningFlow.stateIn(
                scope,
                SharingStarted.Eagerly,
                HintType.AllIsFine
            ),
            onCloseClick = {
                refreshPlan(
                    scope,
                    planRepository
                )
            },
        )

    fun getHintData(): HintSectionInfo = hintData

    private fun refreshPlan(
        scope: CoroutineScope,
        planRepository: PlanRepository
    ) {
        // Fire-and-forget on the IO dispatcher. The close click returns at once, and any failure
        // goes to the scope's job.
        scope.launch(Dispatchers.IO) {
            planRepository.clearCache()
        }
    }

    /**
     * A hand-written cold flow. Each collect starts a new collection of the upstream and maps
     * every status as it arrives.
     */
    private class TimeWarningFlow(
        private val flow: Flow<ResultStatus>
    ) : Flow<HintType> {

        override suspend fun collect(
            collector: FlowCollector<HintType>
        ) {
            flow.collect(
                collector = TimeWarningCollector(collector)
            )
        }

        private class TimeWarningCollector(
            private val collector: FlowCollector<HintType>
        ) : FlowCollector<ResultStatus> {
            override suspend fun emit(value: ResultStatus) {
                val newState = when {
                    // The limit is strict: 81 estimated questions gives NotEnoughTime, while 80
                    // gives AllIsFine.
                    value.estimatedQuestions > 80 -> HintType.NotEnoughTime
                    else -> HintType.AllIsFine
                }

                collector.emit(newState)
            }
        }
    }
}
