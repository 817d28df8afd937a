/*
 * Exposes the inverse of the repository's completed flag as a StateFlow, with InvertingFlow
 * flipping each upstream value before stateIn shares it.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class ExamDateUseCase(
    learningPlanRepository: PlanRepository,
    scope: CoroutineScope
) {

    /**
     * Collection starts in scope at construction, so state reads false until observeCompleted
     * emits, and then true whenever the plan is not completed.
     */
    val state = InvertingFlow(learningPlanRepository.observeCompleted()).stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )

    private class InvertingFlow(
        private val upstream: Flow<Boolean>
    ) : Flow<Boolean> {
        override suspend fun collect(
            collector: FlowCollector<Boolean>
        ) {
            val invertedCollector = object : FlowCollector<Boolean> {
                override suspend fun emit(
                    value: Boolean
                ) {
                    collector.emit(!value)
                }
            }

            upstream.collect(invertedCollector)
        }
    }
}
