/*
 * Forwards true for each emitted clip equal to clip by ==, and false otherwise.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedClipCollector(
    private val collector: FlowCollector<Boolean>,
    private val clip: TestClipInfo
) : FlowCollector<TestClipInfo> {
    override suspend fun emit(value: TestClipInfo) {
        collector.emit(value == clip)
    }
}
