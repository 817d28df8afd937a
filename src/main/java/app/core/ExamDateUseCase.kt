package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExamDateUseCase(
    learningPlanRepository: LearningPlanRepository,
    scope: CoroutineScope
) {

    /**
     * state holds the negation of the plan flow.
     */
    val state = BooleanFlow.of(
        flow = InvertingFlow(learningPlanRepository.getPlanFlow()),
        scope = scope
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
                    // Each upstream value is negated, e.g. true becomes false. Completion and
                    // exceptions pass through unchanged.
                    collector.emit(!value)
                }
            }

            upstream.collect(invertedCollector)
        }
    }
}
