/*
 * Forwards each emitted clip as its index in clips, using indexOf: the first equal match, or -1 if
 * absent.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

internal class ClipIndexCollector(
    private val collector: FlowCollector<Int>,
    private val clips: List<TestClipInfo>
) : FlowCollector<TestClipInfo> {
    override suspend fun emit(value: TestClipInfo) {
        collector.emit(clips.indexOf(value))
    }
}
