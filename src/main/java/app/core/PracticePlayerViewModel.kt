/*
 * Runs a playback session over a stored hazard test's clips. It builds a status flow and a tap
 * flow for each clip and loads every clip file into one player playlist. It passes both to
 * HazardClipController, which exposes the screen state and calls back here on clicks, clip ends
 * and exit. While the test is unfinished, clicks record taps as fractions of playback; after the
 * last clip, finishSession scores the taps, saves the results and emits Finished. For an already
 * finished test, clicks toggle pause and play, and the controller is set to seek on select.
 */
package app.core

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PracticePlayerViewModel @AssistedInject constructor(
    @Assisted private val analyticsFrom: String,
    private val hazardTestDataStorage: HazardSettings,
    private val player: Player,
    private val hazardRepository: HazardRepository,
    private val mainDataStorage: DataStorage,
    private val settings: SettingsStore,
    private val fileDownloadRepository: ResultRepository,
    appInfo: AppInfo,
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(analyticsFrom: String): PracticePlayerViewModel
    }

    private val test = hazardTestDataStorage.currentData()
    private val hazards = hazardRepository.loadPreviews(viewModelScope)

    /**
     * Status is fixed when the view model is built: every clip of an unfinished test is Pending;
     * for a finished test, stored points of 4 or more give Passed, so 3 gives Failed.
     */
    private val statusByClip = test.clips.associate { ref ->
        ref.clipNumber to MutableStateFlow(
            when {
                !test.isFinished() -> ClipStatus.Pending
                ref.points >= 4 -> ClipStatus.Passed
                else -> ClipStatus.Failed
            }
        )
    }
    private val tapsByClip = test.clips.associate { ref ->
        ref.clipNumber to MutableStateFlow(ref.taps.map { it.progress })
    }

    /**
     * List order follows test.clips, and the playlist is built in the same order, so a player
     * index maps straight to an entry here; a clip number with no matching preview makes first
     * throw.
     */
    private val clips: List<TestClipInfo> =
        test.clips.map { ref ->
            TestClipInfo(
                clip = hazards.first { it.id == ref.clipNumber },
                state = statusByClip.getValue(ref.clipNumber),
                taps = tapsByClip.getValue(ref.clipNumber),
                onClick = {},
            )
        }

    /**
     * A getter, so controller is read on access rather than during construction, before it is
     * assigned.
     */
    val screenInfo get() = controller.uiState

    private val uiState = MutableStateFlow<PracticePlayerEvent?>(null)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Throws if the test has no clips.
     */
    private val clipsState = MutableStateFlow(clips.first())
    private val controller = HazardClipController(
        player = player,
        testClips = clips,
        currentClip = clipsState,
        scope = viewModelScope,
        onClipFinished = ::onClipFinished,
        onClipClick = ::onClipClick,
        seekOnSelect = test.isFinished(),
        hazardRepository = hazardRepository,
        onDebugSetClipTap = ::onDebugSetClipTap,
        onDebugNextClipClick = ::onClipFinished,
        isDebug = appInfo.developerMode().stateIn(viewModelScope, SharingStarted.Eagerly, false),
        hazardMainDataStorage = mainDataStorage,
        onExitClick = { uiState.value = PracticePlayerEvent.Close },
        onPausePlayClick = ::pauseOrPlayPlayer,
    )

    init {
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Relies on the playlist and clips sharing the same order.
                clipsState.value = clips[player.currentMediaItemIndex]
                player.playWhenReady = true
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error("video player error, clip: ${clipsState.value.clip.fileName}, error: $error")
                fileDownloadRepository.hasValue(clipsState.value.clip.fileName)
                viewModelScope.launch {
                    // PlaybackError is emitted only after a 500 ms delay.
                    delay(500)
                    uiState.value = PracticePlayerEvent.PlaybackError
                }
            }
        })
        // The listener is attached first, so transitions caused by this initial load also update
        // clipsState.
        player.setMediaItems(clips.map {
            MediaItem.fromUri(Uri.parse(fileDownloadRepository.getText(it.clip.fileName)))
        })

        logScreen()
    }

    override fun onCleared() {
        super.onCleared()
        // The injected player is released here and cannot be used after this view model is
        // cleared.
        player.release()
    }

    fun checkFinished() {
        viewModelScope.launch {
            if (test.isFinished()) {
                uiState.value = PracticePlayerEvent.Close
            } else {
                // Only an explicit false closes at once; true or null keeps the screen and resets
                // the controller's top bar.
                if (settings.confirmTicketExitFlow.first() != false) {
                    controller.resetTopBar()
                } else {
                    uiState.value = PracticePlayerEvent.Close
                }
            }
        }
    }

    private fun onClipClick() {
        if (test.isFinished()) {
            pauseOrPlayPlayer()
            return
        }

        val clipState = clipsState.value
        if (clipState.state.value is ClipStatus.Pending) {
            // Tap position as a fraction of clip length, e.g. 15000 ms into a 60000 ms clip gives
            // 0.25.
            val timePercent = player.currentPosition.toFloat() / player.duration.toFloat()
            val taps = tapsByClip[clipState.clip.id]!!
            // Allows up to ten taps, and ten taps score 0 in finishSession; e.g. a ninth tap is
            // followed by a tenth, which makes the clip score nothing.
            if (taps.value.size < 10) {
                taps.value = taps.value + timePercent
            }
        }
    }

    private fun onClipFinished() {
        if (player.hasNextMediaItem()) {
            player.seekToNext()
            player.playWhenReady = true
            return
        }

        finishSession()
    }

    private fun onDebugSetClipTap(clip: Clip, tap: Float) {
        val taps = tapsByClip[clip.id]!!
        // Unlike onClipClick, this debug path has no status check and no tap limit.
        taps.value = taps.value + tap
    }

    fun clearUiState() {
        uiState.value = null
    }

    private fun finishSession() {
        if (!test.isFinished()) {
            val refs = clips.map {
                // A clip scores the best points among its taps, e.g. taps worth 2 and 5 give 5.
                val userTaps = it.taps.value.map { tap -> UserTap(tap, hazardRepository.getClipIndexAt(tap, it.clip)) }
                // ten or more taps on a clip score nothing
                val passed = if (userTaps.size >= 10) 0 else userTaps.maxOfOrNull { it.points } ?: 0
                HazardClipData(
                    clipNumber = it.clip.id,
                    taps = userTaps,
                    points = passed,
                )
            }
            // Per-clip points are saved only for the HazardTestData variant.
            if (test is HazardTestData) {
                viewModelScope.launch {
                    refs.forEach { ref ->
                        mainDataStorage.setClipIndex(ref.clipNumber, ref.points)
                    }
                }
            }
            viewModelScope.launch {
                // A total is saved only for multi-clip sessions, e.g. points 5, 3 and 0 save 8.
                if (refs.size > 1) {
                    val score = refs.sumOf { it.points }
                    mainDataStorage.setLastHazardResult(score)
                }
                mainDataStorage.resetShowResultHint()
            }

            // Both variants build a finished copy holding refs, and that copy is what gets stored.
            val completedTest = when (test) {
                is HazardTestData -> test.withResults(refs, true)
                is HazardClipsTestData -> test.withResults(refs, true)
            }
            hazardTestDataStorage.storeData(completedTest)
        }

        // Reads isFinished from test, the object loaded at construction, not from completedTest.
        uiState.value = PracticePlayerEvent.Finished(test.isFinished())
    }

    private fun pauseOrPlayPlayer() {
        if (player.isPlaying) player.pause() else player.play()
    }

    private fun logScreen() {
        // A finished test logs a review, labelled exam for the clips variant and practice
        // otherwise; an unfinished one logs a solution event that carries analyticsFrom.
        val isClips = test is HazardClipsTestData
        if (test.isFinished()) {
            Analytics.logHazardsReview(if (isClips) "exam" else "practice")
        } else {
            if (isClips) {
                Analytics.logHazardsExamSolution(analyticsFrom)
            } else {
                Analytics.logHazardsPracticeSolution(analyticsFrom)
            }
        }
    }
}
