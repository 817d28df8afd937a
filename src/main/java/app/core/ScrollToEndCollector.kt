/*
 * For every emitted value, waits 200 ms and then animates to the maxValue read at that moment,
 * after the delay.
 */
package app.core

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToEndCollector(private val state: ScrollState) : FlowCollector<PassedState> {
    override suspend fun emit(value: PassedState) {
        delay(200)
        state.animateScrollTo(state.maxValue)
    }
}
