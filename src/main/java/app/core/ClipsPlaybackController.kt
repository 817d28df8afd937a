/*
 * Computes a muted flag from the clips' download states and the stored first-open hint, then
 * exposes it with a close callback through FirstOpenHintInfo. Two collectors launched in the given
 * scope both write mutedState, so whichever runs last sets the value.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ClipsPlaybackController(
    val mainDataStorage: DataStorage,
    scope: CoroutineScope,
    clips: List<Clip>,
) {

    private val mutedState = MutableStateFlow(false)


    val soundController = FirstOpenHintInfo(mutedState, ::onClose)

    init {
        val flows = mutableListOf<Flow<Any?>>()
        flows.addAll(clips.map { it.state })
        flows.add(mainDataStorage.observeFirstOpenHint())
        // Any change in a clip state or in the hint recomputes muted: it is true only when no clip
        // is Scored and the stored hint reads false.
        flows.merge()
            .onEach {
                val noneScored = clips.none { clip -> clip.state.value is DownloadState.Scored }
                val hintShown = mainDataStorage.observeFirstOpenHint().first()
                mutedState.value = noneScored && hintShown == false
            }
            .launchIn(scope)

        mainDataStorage.observeFirstOpenHint()
            .onEach { value ->
                mutedState.value = !value

                // Once any clip is Scored, the hint is saved as shown.
                if (clips.any { clip -> clip.state.value is DownloadState.Scored }) {
                    mainDataStorage.setFirstOpenHintShown()
                }
            }
            .launchIn(scope)
    }

    fun screenModel(): FirstOpenHintInfo = soundController

    private fun onClose() {
        CoroutineScope(Dispatchers.IO).launch {
            mainDataStorage.setFirstOpenHintShown()
        }
    }

}
