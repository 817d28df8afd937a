/*
 * Connects a debug panel to the selected clip. Score changes from the panel are saved to storage
 * for that clip on an IO coroutine, and dismissal goes straight to the caller's callback.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ClipDebugController(
    private val selectedClipForDebug: StateFlow<Clip?>,
    private val mainDataStorage: DataStorage,
    private val scope: CoroutineScope,
    onClipDebugDismissed: () -> Unit
) {

    val debugPanel = ClipDebugSectionInfo(
        clip = selectedClipForDebug,
        onScoreChanged = ::onScoreChanged,
        onDismissRequest = onClipDebugDismissed,
    )

    private fun onScoreChanged(score: Int) {
        // The clip is read when the score changes, and if none is selected the change is dropped.
        selectedClipForDebug.value?.let { clip ->
            scope.launch(Dispatchers.IO) {
                mainDataStorage.setClipIndex(
                    index = clip.id,
                    clipIndex = score
                )
            }
        }
    }

    fun screenModel(): ClipDebugSectionInfo = debugPanel

}
