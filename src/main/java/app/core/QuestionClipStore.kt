/*
 * Turns a live list of clips into clickable item states for the UI. The mapped flow is collected
 * eagerly in the given scope and starts as an empty list. Click and long-press handlers receive
 * only a clip id. They look the clip up in the source flow's value at the moment of the gesture
 * and then forward it to the matching callback.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class QuestionClipStore(
    private val currentQuestions: StateFlow<List<Clip>>,
    scope: CoroutineScope,
    private val onSelectedClipForDebug: (Clip) -> Unit,
    private val onClipClick: (Clip) -> Unit
) {

    /**
     * The id is resolved when the gesture happens, not when the item is built, so the callback
     * gets the current clip. `first` throws if no clip with that id is present.
     */
    val questionsState: StateFlow<List<ClipItemState>> = currentQuestions
        .map { clips ->
            clips.map { clip ->
                ClipItemState(
                    number = clip.id,
                    thumbnailRes = clip.preview,
                    downloadState = clip.state,
                    onClick = { clipId ->
                        onClipClick(currentQuestions.value.first { it.id == clipId })
                    },
                    onLongClick = ::onLongPress
                )
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    fun screenModel(): StateFlow<List<ClipItemState>> = questionsState

    /**
     * Uses the same lookup as onClick but passes the clip to the debug callback.
     */
    private fun onLongPress(clipId: Int) {
        val clip = currentQuestions.value.first { it.id == clipId }
        onSelectedClipForDebug(clip)
    }
}
