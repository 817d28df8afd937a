/*
 * Tracks downloading a fixed list of clips and publishes a progress value between 0 and 1 that the
 * start button state reads. At construction it records the ids of clips whose state is
 * downloading, then starts a watcher. After half a second the watcher either sets progress to 1,
 * when every clip is already available, or refreshes the repository, starts one save per clip that
 * needs downloading and subscribes to clip states. Progress is the share of recorded ids that have
 * since become available, and handleStartClick closes the form only at exactly 1.
 */
package app.core

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ClipDownloader(
    val clips: List<Clip>,
    val scope: CoroutineScope,
    val fileDownloadRepository: ResultRepository,
    private val onShowDialog: () -> Unit,
    private val onCloseForm: () -> Unit,
    onStartClicked: () -> Unit,
) {
    val progress = MutableStateFlow(0f)
    /**
     * Closing goes through handleStartClick, so what closing does depends on the current progress.
     */
    val startButtonState = ExamLoadingInfo(
        onClose = { handleStartClick() },
        onStartClicked = onStartClicked,
        progress = progress,
    )
    /**
     * Declared before init, which reads its value; that value starts as the given list, so init
     * sees the states the clips had at construction.
     */
    val clipFlows = createClipFlows(clips)
    /**
     * Ids of clips that were downloading at construction; this is the denominator of progress.
     */
    private val initiallyReadyIds = mutableSetOf<Int>()
    /**
     * Ids already counted as available; being a set, each id adds to progress at most once.
     */
    private val completedIds = mutableSetOf<Int>()

    init {
        clipFlows.value.forEach { clip ->
            if (clip.state.value.isDownloading) {
                initiallyReadyIds += clip.id
            }
        }
        startDownloadWatcher()
    }

    fun handleStartClick() {
        if (progress.value == 1f) onCloseForm() else onShowDialog()
    }

    fun startDownloadWatcher() {
        scope.launch {
            delay(500)
            // When everything is already available, no refresh, save or subscription happens.
            if (clips.all { clip -> clip.state.value.isAvailable }) {
                progress.value = 1f
                return@launch
            }
            fileDownloadRepository.refresh()
            // Filtering happens after refresh returns, so it uses the states as they are after the
            // refresh.
            val toDownload = clips
                .filter { clip -> clip.state.value is DownloadState.NeedDownload }
            for (clip in toDownload) {
                // Each save runs in its own IO coroutine that nothing waits on; a failure is only
                // recorded in Crashlytics.
                scope.launch(Dispatchers.IO) {
                    fileDownloadRepository
                        .save(clip.fileName)
                        .onFailure { error ->
                            Firebase.crashlytics.recordException(
                                Throwable("Failed to download hazard clip: ${clip.fileName}"),
                            )
                        }
                }
            }
            // Subscribing starts right after the saves are launched, not after they finish.
            downloadMissingClips()
        }
    }

    private fun downloadMissingClips() {
        // Every emission of the list launches a new collector for each clip's state, so one clip's
        // state can be seen many times; completedIds.add returning false stops repeat counts.
        clipFlows.onEach { clips ->
            clips.forEach { clip ->
                clip.state
                    .onEach { state ->
                        // Each tracked clip is counted once, the first time it becomes available
                        if (
                            state.isAvailable &&
                            clip.id in initiallyReadyIds &&
                            completedIds.add(clip.id)
                        ) {
                            progress.value = if (initiallyReadyIds.isEmpty()) {
                                1f
                            } else {
                                // With 4 recorded ids and 3 of them now available, progress is 3 /
                                // 4 = 0.75.
                                completedIds.size.toFloat() / initiallyReadyIds.size
                            }
                        }
                    }
                    .launchIn(scope)
            }
        }.launchIn(scope)
    }

    /**
     * Each emitted list holds copies of the clips whose state is a fresh flow with that moment's
     * value, and a change in any clip's state emits the whole list again.
     */
    fun createClipFlows(
        clips: List<Clip>,
    ): StateFlow<List<Clip>> {
        return combine(
            clips
                .map { clip ->
                    clip.state.map { state ->
                        clip.copy(state = MutableStateFlow(state))
                    }
                },
        ) { it.toList() }
            .stateIn(scope, SharingStarted.Eagerly, clips)
    }
}
