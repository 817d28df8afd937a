/*
 * Drives a debug sheet for the clip under test: three cold flows map the current clip to its id,
 * its file name and its tap count as text, and controller bundles them with the visibility flag
 * and the button handlers. Each handler adds taps or moves to the next clip, then hides the panel.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlin.random.Random

class DebugPanel(
    private val currentClip: StateFlow<TestClipInfo>,
    private val onDebugSetClipTap: (clip: Clip, moment: Float) -> Unit,
    onDebugNextClipClick: () -> Unit,
    private val isDebug: StateFlow<Boolean>,
    private val debugLocked: Boolean
) {
    private val panelVisible = MutableStateFlow(false)

    /**
     * Nothing runs until this is collected; each collector follows currentClip and gets the clip
     * id as a string on every clip update.
     */
    private val clipIdFlow = object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            currentClip.collect(object : FlowCollector<TestClipInfo> {
                override suspend fun emit(value: TestClipInfo) {
                    collector.emit(value.clip.id.toString())
                }
            })
        }
    }

    private val clipNameFlow = object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            currentClip.collect(object : FlowCollector<TestClipInfo> {
                override suspend fun emit(value: TestClipInfo) {
                    collector.emit(value.clip.fileName)
                }
            })
        }
    }

    private val clipCountFlow = object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // transformLatest drops the previous clip's taps flow when the clip changes, so the
            // count follows only the current clip.
            currentClip.transformLatest {
                emitAll(it.taps)
            }.collect(object: FlowCollector<List<Float>> {
                override suspend fun emit(value: List<Float>) {
                    collector.emit(value.size.toString())
                }
            })
        }
    }

    private fun onScoreTapClick(score: Int) {
        currentClip.value.run {
            // Uses the first moment whose score matches. A moment from 120000 to 180000 with a
            // draw of 150000 gives 150000 / 60000 = 2.5f. nextInt needs start below end.
            val mom = clip.moments.firstOrNull { it.score == score }
            val moment: Float
            if (mom != null) {
                // Random position in that interval
                moment = Random.nextInt(mom.start, mom.end) / 60000f
            } else if (score == 0) {
                // Score 0: random time before the last hazard moment starts
                val firstHazard = clip.moments.last()
                // Needs a non-empty moments list whose last start is above zero, because last()
                // and nextInt(0, start) throw otherwise.
                moment = Random.nextInt(0, firstHazard.start) / 60000f
            } else {
                // No moment with that score → random time
                moment = Random.nextFloat()
            }
            onDebugSetClipTap(clip, moment)
            hide()
        }
    }

    private fun hide() {
        panelVisible.value = false
    }

    private fun onSpawn10RandomTapsClick() {
        repeat(10) {
            onDebugSetClipTap(
                currentClip.value.clip,
                Random.nextFloat()
            )
        }
        hide()
    }

    /**
     * Declared after the flow properties because initializers run in order; moved above them, it
     * would capture nulls.
     */
    val controller = DebugSectionInfo(
        visible = panelVisible,
        clipId = clipIdFlow,
        filename = clipNameFlow,
        taps = clipCountFlow,
        onScoreTapClick = ::onScoreTapClick,
        onSpawn10RandomTapsClick = ::onSpawn10RandomTapsClick,
        onNextClipClick = {
            onDebugNextClipClick()
            hide()
        },
        onDismissRequest = ::hide,
    )

    fun show() {
        // Reads the debug flag once, at call time; a later change of isDebug does not close a
        // panel that is already open.
        if (isDebug.value && !debugLocked) {
            panelVisible.value = true
        }
    }
}
