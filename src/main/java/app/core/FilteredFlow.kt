/*
 * Wraps a PassedState flow so that collectors, through PassedStateCollector, receive only Failed
 * values.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(private val flow: Flow<PassedState>) : Flow<PassedState> {
    override suspend fun collect(collector: FlowCollector<PassedState>) {
        flow.collect(PassedStateCollector(collector))
    }
}
