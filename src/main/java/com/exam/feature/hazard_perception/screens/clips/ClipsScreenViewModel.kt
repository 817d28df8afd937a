/*
 * Builds the hazard clip list and routes each clip tap by its download status. Init pairs every
 * provided clip with its score and download progress and wires its click to selectClip. Downloaded
 * clips are emitted on clipsState, while other unqueued clips open the selection dialog and are
 * remembered for confirmPendingDownload. The dialog flags in screenState are Compose state that
 * the remaining methods switch on and off.
 */
package com.exam.feature.hazard_perception.screens.clips

import android.app.Application
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Clip
import app.core.ClipItem
import app.core.ClipsDownloader
import app.core.ClipsProvider
import app.core.ClipsScreenState
import app.core.HazardProgress
import app.core.Analytics as Tracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ClipsScreenViewModel(
    private val app: Application,
    clipsProvider: ClipsProvider,
    private val clipsDownloader: ClipsDownloader,
    private val hazardProgress: HazardProgress,
) : ViewModel() {
    /**
     * Has no replay, so a clip emitted while nothing collects clipsState is dropped.
     */
    private val clipRequests = MutableSharedFlow<Clip>()
    val clipsState: SharedFlow<Clip> = clipRequests.asSharedFlow()
    /**
     * Set only by selectClip and not cleared when the dialog closes, so it holds the last
     * undownloaded clip tapped.
     */
    private var selectedClip: Clip? = null
    val screenState: ClipsScreenState

    init {
        // Every clip needs an entry in both progress() and downloadStates(), because the !!
        // lookups throw otherwise; list position 0 is shown as clip number 1.
        val clipItems = clipsProvider.clips().mapIndexed { index, clip ->
            val score = hazardProgress.progress()[clip]!!
            val progress = clipsDownloader.downloadStates()[clip]!!.progress
            // Five is the top score per clip, the same factor ProgressScreenViewModel uses for its
            // maximum.
            val maxScore = 5
            ClipItem(
                clipNumber = index + 1,
                score = score,
                maxScore = maxScore,
                progress = progress,
                onClick = { selectClip(clip) },
            )

        }
        screenState = ClipsScreenState(
            clipItems = clipItems,
            downloadAlert = mutableStateOf(false),
            selectionDialog = mutableStateOf(false),
        )
        Tracker.trackScreen("hazards_clips")
    }

    fun dismissDownloadAlert() {
        screenState.downloadAlert.value = false
    }

    fun dismissSelectionDialog() {
        screenState.selectionDialog.value = false
    }

    fun confirmPendingDownload() {
        selectedClip?.let { clip ->
            clipsDownloader.requestDownload(clip)
            screenState.selectionDialog.value = false
        }
    }

    fun cancelDownloads() {
        clipsDownloader.cancelAll()
        screenState.downloadAlert.value = false
        screenState.selectionDialog.value = false
    }

    fun requestDownloadAll() {
        when {
            clipsDownloader.allDownloaded() -> Toast.makeText(
                app,
                "All clips already downloaded.",
                Toast.LENGTH_SHORT
            ).show()

            !clipsDownloader.canStartDownload() -> Toast.makeText(
                app,
                "Download already in progress",
                Toast.LENGTH_SHORT,
            ).show()

            else -> screenState.downloadAlert.value = true
        }
    }

    private fun selectClip(clip: Clip) {
        when {
            // The queue check runs first, so a queued clip only shows a message and is neither
            // opened nor offered for download again.
            clipsDownloader.isQueued(clip) -> Toast.makeText(
                app,
                "Clip is already in download queue",
                Toast.LENGTH_SHORT
            ).show()

            clipsDownloader.isDownloaded(clip) -> {
                viewModelScope.launch {
                    clipRequests.emit(clip)
                }
            }

            else -> {
                screenState.selectionDialog.value = true
                selectedClip = clip
            }
        }
    }
}
