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

/**
 * Exposes hint state as StateFlows started eagerly in the given scope, so collection begins at
 * construction rather than on first subscriber.
 */
class ScoreUseCase(
    planRepository: PlanRepository,
    scope: CoroutineScope
) {

    /**
     * True only when h() last emitted false and the latest status is available; stays false until
     * both flows have emitted.
     */
    private val startEnabled = combine(
        planRepository.h().distinctUntilChanged(),
        planRepository.c()
    ) { isBlocked, status ->
        !isBlocked && status.isAvailable
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        false
    )

    private val timeWarningFlow = TimeWarningFlow(planRepository.c())

    /**
     * Built once per instance; getHintData always returns this same object.
     */
    private val hintData: HintSectionInfo =
        HintSectionInfo(
            startEnabled = startEnabled,
            hasTimeForTraining = timeWarningFlow.stateIn(
                scope,
                SharingStarted.Eagerly,
                TimeState.AllIsFine
            ),
            refresh = {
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
        // Runs on the IO dispatcher in the given scope, so the refresh lambda returns before the
        // refresh finishes.
        scope.launch(Dispatchers.IO) {
            planRepository.refresh()
        }
    }

    private class TimeWarningFlow(
        private val flow: Flow<ResultStatus>
    ) : Flow<TimeState> {

        override suspend fun collect(
            collector: FlowCollector<TimeState>
        ) {
            flow.collect(
                collector = TimeWarningCollector(collector)
            )
        }

        private class TimeWarningCollector(
            private val collector: FlowCollector<TimeState>
        ) : FlowCollector<ResultStatus> {
            override suspend fun emit(value: ResultStatus) {
                val newState = when {
                    // Strictly greater: 81 gives NotEnoughTime, 80 gives AllIsFine. Every status
                    // emits, with no deduplication.
                    value.timeLeft > 80 -> TimeState.NotEnoughTime
                    else -> TimeState.AllIsFine
                }

                collector.emit(newState)
            }
        }
    }
}
