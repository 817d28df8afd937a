/*
 * Forwards a value to the wrapped collector only when it equals PassedState.Answered.Failed and
 * silently drops all other states.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class PassedStateCollector(
    private val collector: FlowCollector<PassedState>,
) :
    FlowCollector<PassedState> {
    override suspend fun emit(value: PassedState) {
        if (value == PassedState.Answered.Failed) {
            collector.emit(value)
        }
    }
}
