/*
 * A ViewModel for a hazard-clip screen: it loads clip previews, filters them by score through a
 * shared filter flow, and gives each screen section its own helper object, wired with callbacks
 * back into this class. One-shot navigation events go out through uiState, and the screen resets
 * them with clearUiState. The active flag links exam start with downloadAllClips: activateExam
 * sets it, and while it is set downloadAllClips resets playback instead of downloading. stopExam
 * clears it. The init block logs analytics on each filter change, reports progress totals, and
 * maps the download status onto the progress tracker.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HazardViewModel(
    analyticsFrom: String,
    private val repository: HazardRepository,
    private val selnodexRepository: SelnodexRepository,
    private val fileDownloadRepository: ResultRepository,
    private val mainDataStorage: DataStorage,
    private val appInfo: AppInfo
) : ViewModel() {
    /**
     * Kept as a field so the analytics logging in init can read it.
     */
    private val analyticsFrom: String = analyticsFrom

    /**
     * Only analyticsFrom is passed at creation, so the other dependencies must be supplied by
     * whatever implements this.
     */
    interface Factory {
        fun create(analyticsFrom: String): HazardViewModel
    }

    /**
     * Null means no pending event. A set value stays until clearUiState puts null back.
     */
    private val _uiState = MutableStateFlow<ScreenState?>(null)
    val uiState = _uiState.asStateFlow()

    private val filterFlow = MutableStateFlow(ClipFilter.All)

    /**
     * True from activateExam until stopExam. It is read after the delay in downloadAllClips.
     */
    private var active = false

    /**
     * Only ever set while developer mode is on (see selectClip), and it feeds the debug section.
     */
    private val selectedClip = MutableStateFlow<Clip?>(null)

    /**
     * Collected eagerly so selectClip can read value synchronously. It reads false until the
     * developer-mode flow emits.
     */
    private val debugMode = appInfo.developerMode().stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val clips = repository.loadPreviews(viewModelScope)

    /**
     * Merging every clip's state flow makes a change in any one clip re-run the filter over the
     * whole list. The merged value itself is ignored, and each clip's current state is read
     * instead. For example, with FourToFive a clip scored 4 passes, while one scored 3 or not yet
     * scored does not.
     */
    private val filteredClips = clips.map { it.state }.merge()
        .combine(filterFlow) { _, filter ->
            clips.filter { clip ->
                val state = clip.state.value
                when (filter) {
                    ClipFilter.All -> true
                    ClipFilter.ZeroToThree -> state is DownloadState.Scored && state.score in 0..3
                    ClipFilter.FourToFive -> state is DownloadState.Scored && state.score in 4..5
                    // Anything not Scored counts as unviewed, including locked, downloading and
                    // not-yet-downloaded clips.
                    ClipFilter.Unviewed -> state !is DownloadState.Scored
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The first callback reports a download error on uiState. The second starts the exam and emits
     * StartExam.
     */
    private val examLauncher = DownloadGate(
        mainDataStorage,
        viewModelScope,
        selnodexRepository,
        { setDownloadError() },
        { prepareExam() }
    )

    private val playbackController = PlaybackController(
        filteredClips,
        selnodexRepository,
        viewModelScope,
        fileDownloadRepository,
        { activateExam() }
    )

    private val hazardPlayer = ClipsProgress(
        filteredClips,
        viewModelScope,
        { refreshPlayback() },
        selnodexRepository
    )

    /**
     * Given downloadAllClips and stopExam as its two callbacks.
     */
    private val progressTracker = ProgressTracker3(
        { downloadAllClips() },
        { stopExam() }
    )

    val screenInfo = ClipsScreenInfo(
        ClipsPlaybackController(mainDataStorage, viewModelScope, clips).screenModel(),
        ClipsViewModel2(repository, filterFlow, viewModelScope, mainDataStorage, clips).screenModel(),
        playbackController.downloadAllState,
        QuestionClipStore(
            filteredClips,
            viewModelScope,
            { clip -> selectClip(clip) },
            ::onClipClick
        ).screenModel(),
        FilterSection(mainDataStorage, selnodexRepository, filterFlow, viewModelScope) { filter ->
            setFilter(filter)
        }.screenModel(),
        ExamTabState(filterFlow, viewModelScope, ::onStartExamClick).screenModel(),
        QuestionsFilterViewModel(filteredClips, filterFlow, viewModelScope).screenModel(),
        ClipDebugController(selectedClip, mainDataStorage, viewModelScope) {
            clearSelectedClip()
        }.screenModel(),
        examLauncher.downloads,
        ResetPlaybackSection(mainDataStorage, viewModelScope) { resetPlayback() }.screenModel(),
        hazardPlayer.clipsState,
        progressTracker.loadingInfo
    )

    init {
        filterFlow.onEach { filter ->
            val source = when (filter) {
                ClipFilter.All -> "all"
                ClipFilter.FourToFive -> "points_4-5"
                ClipFilter.ZeroToThree -> "points_0-3"
                ClipFilter.Unviewed -> "unviewed"
            }
            Analytics.logHazardsExamMainOpened(
                this@HazardViewModel.analyticsFrom,
                source
            )
        }.launchIn(viewModelScope)

        // Total points over all clips and the number of clips that scored at least one point
        combine(clips.map { mainDataStorage.observeClipIndex(it.id) }) { pointsArray ->
            val totalPoints = pointsArray.sumOf { points -> points.coerceAtLeast(0) }
            // Negative points are clamped to 0 in the sum but left out of the count. For example,
            // points [-1, 2, 0, 3] give a total of 5 and a count of 2. With no clips, combine over
            // an empty list emits nothing, so no progress is reported.
            val totalCount = pointsArray.count { points -> points > 0 }
            totalPoints to totalCount
        }
            .onEach { (totalPoints, totalCount) ->
                Analytics.setHazardProgress(totalPoints, totalCount)
            }
            .launchIn(viewModelScope)

        // Called once before the download status is observed.
        fileDownloadRepository.refresh()
        fileDownloadRepository.getStatus()
            .onEach { isDownloading ->
                if (isDownloading) {
                    // A true status shows the tracker's error state, and false hides it.
                    progressTracker.showError()
                } else {
                    progressTracker.hideError()
                }
            }.launchIn(viewModelScope)
    }

    private fun resetPlayback() {
        playbackController.reset()
    }

    private fun selectClip(clip: Clip) {
        // Taps are ignored outside developer mode, so the debug section only ever gets a clip
        // then.
        if (debugMode.value) {
            selectedClip.value = clip
        }
    }

    private fun setFilter(filter: ClipFilter) {
        filterFlow.value = filter
    }

    private fun clearSelectedClip() {
        selectedClip.value = null
    }

    /**
     * Taps on downloading clips do nothing. NeedDownload starts a background download of just that
     * clip, and a failure only records a non-fatal report.
     */
    private fun onClipClick(clip: Clip) {
        when (val state = clip.state.value) {
            DownloadState.Downloaded, is DownloadState.Scored.Unlocked -> {
                _uiState.value = ScreenState.OpenClip(clip.id)
            }
            is DownloadState.Downloading -> Unit
            DownloadState.LockedState, is DownloadState.Scored.Locked -> {
                _uiState.value = ScreenState.ClipLocked
            }
            DownloadState.NeedDownload -> {
                viewModelScope.launch(Dispatchers.IO) {
                    fileDownloadRepository.refresh()
                    val result = fileDownloadRepository.save(clip.fileName)
                    result.onFailure {
                        Firebase.crashlytics.recordException(
                            Throwable("Failed to download hazard clip: ${clip.fileName}")
                        )
                    }
                }
            }
        }
    }

    /**
     * The screen must call this after handling an event. StateFlow drops a value equal to the
     * current one, so the same event could not be emitted again otherwise.
     */
    fun clearUiState() {
        _uiState.value = null
    }

    private fun prepareExam() {
        activateExam()
        _uiState.value = ScreenState.StartExam
    }

    /**
     * Non-premium users get the paywall. For premium users whose clips are not complete, the
     * download-all dialog flag is set. Otherwise the exam starts.
     */
    private fun onStartExamClick() {
        if (selnodexRepository.isPremium()) {
            if (repository.isComplete(viewModelScope).not()) {
                CoroutineScope(Dispatchers.IO).launch {
                    mainDataStorage.setDownloadAllDialogShown(true)
                }
            } else {
                _uiState.value = ScreenState.StartExam
            }
        } else {
            _uiState.value = ScreenState.Paywall
        }
    }

    private fun downloadAllClips() {
        progressTracker.hideError()

        viewModelScope.launch(Dispatchers.IO) {
            // After a 250 ms pause the active flag is checked. If an exam has been activated by
            // then, playback is reset and nothing is downloaded.
            delay(250L)
            if (active) {
                playbackController.reset()
                return@launch
            }

            fileDownloadRepository.refresh()
            // Names are saved one by one. A failure is reported and the loop carries on with the
            // next name.
            val clipNames = fileDownloadRepository.load()
            clipNames.forEach { clipName ->
                fileDownloadRepository.save(clipName).onFailure {
                    Firebase.crashlytics.recordException(
                        Throwable("Failed to download hazard clip: $clipName")
                    )
                }
            }
        }
    }

    /**
     * Reached both from prepareExam and from the playback controller's callback.
     */
    private fun activateExam() {
        active = true
        hazardPlayer.startLoading()
    }

    private fun refreshPlayback() {
        playbackController.refresh()
    }

    private fun setDownloadError() {
        _uiState.value = ScreenState.DownloadError
    }

    /**
     * Clearing active lets a later downloadAllClips download again.
     */
    private fun stopExam() {
        active = false
        fileDownloadRepository.clear()
        progressTracker.hideError()
    }
}
