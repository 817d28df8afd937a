/*
 * Tracks how many clips have finished downloading, for a loading indicator. Clips seen downloading
 * become required, and each required clip that becomes available is counted once as watched.
 * Progress is the watched-to-required ratio. Loading starts at construction only for a subscribed
 * user with a clip already downloading, or when startLoading is called. Closing hides the
 * indicator and calls onStopLoading.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ClipsProgress(
    private val clipsInfo: StateFlow<List<Clip>>,
    val scope: CoroutineScope,
    private val onStopLoading: () -> Unit,
    val selnodexRepository: SelnodexRepository
) {
    private val loadingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val progressFlow: MutableStateFlow<Float> = MutableStateFlow(0f)
    /**
     * Ids of clips that needed a download when this object was built or were seen downloading while
     * loading, so progress is measured against it.
     */
    private val requiredClipIds: MutableSet<Int> = mutableSetOf()
    /**
     * Required clips already seen available; add returns false for a clip already counted, so a
     * repeated available state does not raise progress twice.
     */
    private val watchedClipIds: MutableSet<Int> = mutableSetOf()

    init {
        clipsInfo.value.forEach { clip ->
            if (clip.state.value.isDownloading) {
                requiredClipIds.add(clip.id)
            }
        }

        // startLoading runs here before clipsState is built, and it only uses the flows and sets
        // declared above this block, which are already set.
        if (selnodexRepository.isSubscribed() && clipsInfo.value.any { it.state.value is DownloadState.Downloading }) {
            startLoading()
        }
    }

    val clipsState = DownloadLoadingInfo(
        isVisible = loadingFlag,
        onCloseClick = ::onClose,
        progress = progressFlow,
        clipsInfo = clipsInfo,
    )

    fun onClose() {
        loadingFlag.value = false
        onStopLoading()
    }

    /**
     * Each call launches new collectors in scope, and they keep running until that scope is
     * cancelled.
     */
    fun startLoading() {
        loadingFlag.value = true

        // every emitted clip list starts a watcher for each clip's download state
        clipsInfo.onEach { clips ->
            clips.forEach { clip ->
                clip.state.onEach { state ->
                    if (state.isDownloading) {
                        requiredClipIds.add(clip.id)
                    }
                    if (state.isAvailable
                        && requiredClipIds.contains(clip.id)
                        && watchedClipIds.add(clip.id)
                    ) {
                        val progress = if (requiredClipIds.isEmpty()) {
                            1f
                        } else {
                            // Example: with 4 required clips, the third one to become available
                            // gives 3 / 4 = 0.75.
                            watchedClipIds.size.toFloat() / requiredClipIds.size.toFloat()
                        }
                        progressFlow.value = progress
                        // Only when every required clip is watched is the ratio exactly 1f; the
                        // indicator then hides without calling onStopLoading.
                        if (progress == 1f) {
                            loadingFlag.value = false
                        }
                    }
                }.launchIn(scope)
            }
        }.launchIn(scope)
    }
}
