/*
 * Builds the UI state for a hazard clip test around one media3 Player, combining helper objects
 * that share the same player, clip flow and scope into a single TestScreenInfo. A polling
 * coroutine turns position and duration into a fraction in progressFlow, which the seek track
 * reads. setupPlayer starts playback and listens for state changes to report finished clips and
 * reveal the video. In seekOnSelect mode, picking a clip in the top bar seeks the playlist to it,
 * and a result-hint signal from storage schedules the controls' auto-hide.
 */
package app.core

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HazardClipController(
    private val player: Player,
    private val testClips: List<TestClipInfo>,
    private val currentClip: StateFlow<TestClipInfo>,
    private val scope: CoroutineScope,
    private val onClipFinished: () -> Unit,
    onClipClick: () -> Unit,
    private val seekOnSelect: Boolean,
    hazardRepository: HazardRepository,
    onDebugSetClipTap: (Clip, Float) -> Unit,
    onDebugNextClipClick: () -> Unit,
    isDebug: StateFlow<Boolean>,
    private val hazardMainDataStorage: DataStorage,
    private val onExitClick: () -> Unit,
    private val onPausePlayClick: () -> Unit
) {
    /**
     * Starts at 0f and is written only by the polling coroutine below; the seek track built into
     * uiState reads it.
     */
    private val progressFlow = MutableStateFlow(0f)

    private val debugPanel = DebugPanel(
        currentClip, onDebugSetClipTap, onDebugNextClipClick,
        isDebug, seekOnSelect
    )

    private val controls = PlayerControls(
        player,
        seekOnSelect,
        onPausePlayClick,
        ::seekToClipEnd
    )

    private val topBarController = QuitDialogState(onQuitClick = ::exitFromExam)

    init {
        // Publishes the playback progress of the player every 100 ms while the scope is active.
        scope.launch {
            while (isActive) {
                // Duration stays C.TIME_UNSET until the player knows it, and dividing by it then
                // gives no usable fraction, so nothing is emitted.
                if (player.duration != C.TIME_UNSET) {
                    // Example: position 15000 ms with duration 60000 ms emits 0.25.
                    val clipProgress = player.currentPosition / player.duration.toFloat()
                    progressFlow.emit(clipProgress)
                }
                delay(100L)
            }
        }
    }

    private fun exitFromExam() {
        onExitClick()
    }

    /**
     * Declared before uiState, which hands this same state object on as canShowSplashAnim.
     */
    private val endReached = mutableStateOf(false)

    /**
     * Seeks the player to shortly before the time of the first event of the currently
     * selected clip. The event time is divided by 60000 to get a fraction of the duration,
     * and 0.03 is subtracted from it. Afterwards the end is marked as reached.
     */
    private fun seekToClipEnd() {
        val clip = currentClip.value.clip
        val singleEventTimes = clip.moments

        // Get the timestamp of the first single event.
        val endTime = singleEventTimes.first().start

        // Example: a first event at 30000 gives 0.5, so with a 60000 ms duration the player seeks
        // to 60000 × 0.47 = 28200 ms. The moments list must be non-empty, since first() throws on
        // an empty list.
        val seekInterval = (endTime / 60000f)

        player.seekTo((player.duration * (seekInterval - 0.03)).toLong())
        endReached.value = true
    }


    private fun onClipSelectedFromTopBar(clip: TestClipInfo) {
        if (seekOnSelect) {
            // The index is used as the player's media item index, so the playlist must be in the
            // same order as testClips.
            val clipIndex = testClips.indexOf(clip)
            player.seekTo(clipIndex, 0)
        }
    }

    private fun setupPlayer() {
        player.prepare()
        player.playWhenReady = true
        // With repeat off, the playlist reaches STATE_ENDED after the last item instead of
        // looping, which is what triggers onClipFinished.
        player.repeatMode = Player.REPEAT_MODE_OFF

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    onClipFinished()
                }
                // READY can fire again after seeks or buffering; each time it shows the video view
                // and sets the overlay target to 0, down from the initial 1f.
                if (playbackState == Player.STATE_READY) {
                    uiState.canShowVideoView.value = true
                    uiState.blackOverlayAnimationTarget.value = 0f
                }
            }
        })
    }

    val uiState = TestScreenInfo(
        player = player,
        canShowVideoView = mutableStateOf(false),
        topBarSectionInfo = ClipSelectorModel(testClips, currentClip, ::onClipSelectedFromTopBar).clipsState,
        seekTrackSectionInfo = SeekTrackBuilder(
            progressFlow, currentClip, player, scope,
            seekOnSelect, hazardRepository
        ).build(),
        tooMuchClicksSectionInfo = TestClipPreviewController(
            testClips, scope, onClipFinished, player, seekOnSelect
        ).dialogState,
        explanationTimelineInfo = controls.progressState.uiState,
        explanationResultInfoPause = controls.pausePlayState.actions,
        explanationFlagsInfo = controls.buttonFlagsState.info,
        blackOverlayAnimationTarget = mutableFloatStateOf(1f),
        onClipClick = onClipClick,
        onLongClipClick = { debugPanel.show() },
        debugSectionInfo = debugPanel.controller,
        getSeekbarPositionY = { controls.updateProgress(it) },
        getPointPositionX = { controls.buttonFlagsState.setPositionX(it) },
        exitExamPopupInfo = topBarController.quitDialog,
        canShowSplashAnim = endReached
    )

    /**
     * This block must stay below uiState, because Kotlin runs initializers in source order and the
     * listener added by setupPlayer writes into uiState.
     */
    init {
        setupPlayer()

        // Each true value schedules auto-hide and then resets the flag in storage, so one signal
        // is handled once.
        if (seekOnSelect) {
            hazardMainDataStorage
                .observeShowResultHint()
                .onEach { focused ->
                    if (focused) {
                        controls.scheduleAutoHide()
                        hazardMainDataStorage.resetShowResultHint()
                    }
                }
                .launchIn(scope)
        }
    }

    /**
     * Calls show on the same QuitDialogState whose quitDialog is exposed as exitExamPopupInfo.
     */
    fun resetTopBar() {
        topBarController.show()
    }
}
