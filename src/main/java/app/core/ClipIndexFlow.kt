/*
 * Maps a clip flow to an index flow: each collect runs source again through a ClipIndexCollector,
 * so nothing is cached between collectors.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClipIndexFlow(
    private val source: Flow<TestClipInfo>,
    private val clips: List<TestClipInfo>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            ClipIndexCollector(
                collector = collector,
                clips = clips
            )
        )
    }
}
