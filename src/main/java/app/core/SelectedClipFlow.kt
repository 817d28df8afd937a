/*
 * Wraps a clip flow into a flow of whether clip is the current one; each collect re-collects
 * source through a SelectedClipCollector.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedClipFlow(
    private val source: Flow<TestClipInfo>,
    private val clip: TestClipInfo
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            SelectedClipCollector(
                collector = collector,
                clip = clip
            )
        )
    }
}
