/*
 * Runs a practice or exam session over clips played back to back by one Player. setTestInfo loads
 * the clips once, turns each id into a media item and hands the items to the player in the same
 * order, so clips and player items share indices, which getCurrentTestClip relies on.
 * onClipFinished, passed to TestCompletion as onPlaybackCompleted, moves to the next item or,
 * after the last one, marks every clip revealed, waits for playback to finish, records results and
 * emits on completionState. endTest saves results and resets the controller, and onCleared
 * releases the player.
 */
package com.exam.feature.hazard_perception.screens.test

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.core.ClipAnswers
import app.core.ClipsDownloader
import app.core.ClipsProvider
import app.core.HazardProgress
import app.core.ResultsRecorder
import app.core.TestClipInfo
import app.core.TestCompletion
import app.core.TestInfo
import app.core.TestMode
import app.core.Tracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TestScreenViewModel(
    app: Application,
    private val player: Player,
    private val clipsProvider: ClipsProvider,
    private val clipsDownloader: ClipsDownloader,
    hazardProgress: HazardProgress
) : ViewModel() {
    var testMode = TestMode.Practice
        private set
    /**
     * Its order must match the player's media items; TestCompletion reads this same list through a
     * lambda.
     */
    val clips = mutableListOf<TestClipInfo>()
    private val completionEvents = MutableSharedFlow<Unit>()
    val completionState: SharedFlow<Unit> = completionEvents.asSharedFlow()
    val playbackController = TestCompletion(
        player = player,
        scope = viewModelScope,
        onPlaybackCompleted = this::onClipFinished,
        findClipById = this::getCurrentTestClip,
        clipsProvider = { clips }
    )
    val resultsRecorder = ResultsRecorder(
        app = app,
        hazardProgress = hazardProgress,
        findClipById = this::getCurrentTestClip,
        clipsProvider = clipsProvider,
        clipsDownloader = clipsDownloader
    )

    fun setTestInfo(testInfo: TestInfo) {
        // A test is already loaded
        if (clips.isNotEmpty()) {
            return
        }

        testMode = testInfo.mode
        clips += testInfo.clipIds.map { clipId ->
            val clip = clipsProvider.clipById(clipId)
            // The media URI is the downloader's base URL joined to the clip's file name with a
            // slash.
            val mediaItem =
                MediaItem.fromUri(Uri.parse("${clipsDownloader.baseUrl()}/${clip.fileName}"))
            TestClipInfo(clip, mediaItem, ClipAnswers(ArrayList()))
        }
        player.setMediaItems(clips.map { info -> info.mediaItem })

        when (testInfo.mode) {
            TestMode.Practice -> Tracker.logPracticeStarted(testInfo.screenName)
            TestMode.Exam -> Tracker.logExamStarted(testInfo.screenName)
        }
    }

    /**
     * Returns null when the player index falls outside the loaded clips, such as before any clip
     * is loaded.
     */
    private fun getCurrentTestClip() = clips.getOrNull(player.currentMediaItemIndex)

    private fun onClipFinished() {
        if (player.hasNextMediaItem()) {
            player.seekToNext()
            player.playWhenReady = true
        } else {
            finishTest()
        }
    }

    fun endTest() {
        Tracker.logTestEnded(
            when (testMode) {
                TestMode.Practice -> "practice"
                TestMode.Exam -> "exam"
            }
        )
        resultsRecorder.save()
        playbackController.reset()
    }

    private fun finishTest() {
        viewModelScope.launch {
            clips.forEach { it.revealed = true }
            // Results are recorded and completion is emitted only when awaitFinished returns true.
            if (playbackController.awaitFinished()) {
                resultsRecorder.record(testMode = testMode, clips = clips)
                completionEvents.emit(Unit)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releasing the player here ties its lifetime to this view model.
        player.release()
    }
}
