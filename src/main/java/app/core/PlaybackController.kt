/*
 * Keeps a download-all flag current for a list of clips and starts the downloads. Whenever the
 * clip list changes, the init block replaces one merged watcher over every clip's state, the
 * premium flow and the list itself; any emission recomputes canDownloadAll. onDownloadAllClick
 * calls startLoading, refreshes the repository, then launches one IO coroutine per clip still in
 * NeedDownload. The list, the flag and downloadJob are shared by these paths.
 */
package app.core

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

public class PlaybackController(
    private val currentQuestions: StateFlow<List<Clip>>,
    private val selnodexRepository: SelnodexRepository,
    private val scope: CoroutineScope,
    private val fileDownloadRepository: ResultRepository,
    private val startLoading: () -> Unit
) {
    /**
     * True only while the user is premium and at least one clip needs downloading; exposed
     * read-only through downloadAllState.
     */
    private val canDownloadAll = MutableStateFlow(false)
    public val downloadAllState: DownloadAllState = DownloadAllState(canDownloadAll, ::onDownloadAllClick)
    /**
     * Holds the watcher for the current list, so the next list change can cancel it first.
     */
    private var downloadJob: Job? = null

    init {
        currentQuestions.onEach { questions ->
            val flows = ArrayList<Flow<*>>(questions.size + 2)
            flows += questions.map { it.state }
            flows += selnodexRepository.getPremiumFlow()
            flows += currentQuestions

            downloadJob?.cancel()
            downloadJob = flows
                .asFlow()
                .flattenMerge(concurrency = flows.size)
                .onEach {
                    // Each emission waits 100 ms before re-reading the state, and onEach handles
                    // emissions one at a time.
                    kotlinx.coroutines.delay(100)
                    updateCanDownloadAll()
                }
                .launchIn(scope)
        }.launchIn(scope)
    }

    /** Starts the downloads of every clip that still needs its file again. */
    public fun reset() {
        onDownloadAllClick()
    }

    /** Re-reads whether the download-all action applies now. */
    public fun refresh() {
        updateCanDownloadAll()
    }

    public fun cancelDownloads() {
        fileDownloadRepository.close()
    }

    private fun updateCanDownloadAll() {
        val hasNeedDownload = currentQuestions.value.any { question -> question.state.value == DownloadState.NeedDownload }
        val isPremium = selnodexRepository.isPremium()
        // For example, two clips in NeedDownload with a non-premium user gives false.
        canDownloadAll.value = hasNeedDownload && isPremium
    }

    public fun onDownloadAllClick() {
        startLoading()
        // Runs before the loop, so the repository is refreshed before any save starts.
        fileDownloadRepository.refresh()
        currentQuestions.value.forEach { question ->
            if (question.state.value == DownloadState.NeedDownload) {
                // Each clip gets its own coroutine, so three clips needing files start three
                // independent saves.
                scope.launch(Dispatchers.IO) {
                    // A failed save is only recorded to Crashlytics by file name; the clip state
                    // is not changed here.
                    fileDownloadRepository.save(question.fileName).onFailure {
                        Firebase.crashlytics.recordException(
                            Throwable("Failed to download hazard clip ${question.fileName}")
                        )
                    }
                }
            }
        }
    }
}
