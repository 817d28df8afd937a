/*
 * Tracks and starts the offline download of every video question. The constructor picks the video
 * media out of the question list and merges each video's download-state flow from the repository
 * into one UI state. onDownloadClick checks free storage and then connectivity, and shows a dialog
 * if either check fails. Otherwise it saves every video and records the outcome in the message
 * store. The UI states carry callbacks back to onDownloadClick or onDeleteClick, while the dismiss
 * methods clear whatever dialog the click handler set.
 */
package app.core

import android.os.Environment
import android.os.StatFs
import com.exam.data.questions.MediaInfo
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class VideoDownloadManager(
    private val offlineModeStorage: UserMessageStore,
    scope: CoroutineScope,
    private val fileDownloadRepository: ResultRepository,
    questionsProvider: QuestionsProvider,
    private val checkDeviceConnectedToInternet: () -> Boolean
) {
    /**
     * Starts as Disabled until the combined flow first emits.
     */
    private val _uiState = MutableStateFlow<OfflineModeState>(OfflineModeState.Disabled(::onDownloadClick))
    private val _dialogState = MutableStateFlow<ExamDialogInfo?>(null)
    /**
     * Exposes both flows as one object, so the UI sees the offline state and any pending dialog
     * together.
     */
    val state = OfflineModeInfo(_uiState, _dialogState)

    private val videoInfos: List<MediaInfo> = questionsProvider.getQuestions()
        .filter { it.mediaInfo.mediaType == MediaType.Video }
        .map { it.mediaInfo }

    /**
     * Every video must have a non-null mediaPath, or the !! throws while the manager is being
     * constructed.
     */
    init {
        // Derive the offline mode state from the download state of every video
        combine(videoInfos.map { fileDownloadRepository.getItem(it.mediaPath!!) }) { videos ->
            val inProgress = videos.any { it is DownloadState2.Downloading }
            val numDone = videos.count { it is DownloadState2.Downloaded }
            val allDownloaded = videos.all { it is DownloadState2.Downloaded }
            val numVideos = videoInfos.size

            // A video still downloading takes priority, so the state shows progress even when some
            // videos have already finished.
            when {
                // Progress is done over total, e.g. 3 of 4 videos gives 0.75.
                inProgress -> _uiState.value =
                    OfflineModeState.Downloading(
                        numDone,
                        numVideos,
                        numDone.toFloat() / numVideos
                    )

                allDownloaded -> {
                    // This writes the complete status again on every emission in which all videos
                    // are downloaded.
                    offlineModeStorage.saveMessageId(DownloadStatus.DownloadComplete)
                    _uiState.value = OfflineModeState.DownloadComplete(::onDeleteClick)
                }

                else -> {
                    // Some videos done with none in progress means Stopped, and none done at all
                    // falls back to Disabled.
                    when {
                        (numDone > 0) -> {
                            _uiState.value = OfflineModeState.DownloadStopped(
                                ::onDownloadClick,
                                numDone,
                                numVideos,
                                numDone.toFloat() / numVideos
                            )
                        }

                        else -> {
                            _uiState.value = OfflineModeState.Disabled(::onDownloadClick)
                        }
                    }
                }
            }
        }.launchIn(scope)
    }

    /**
     * All four dismiss methods clear the same single dialog slot.
     */
    fun dismissStorageDialog() {
        _dialogState.value = null
    }

    fun dismissDownloadDialog() {
        _dialogState.value = null
    }

    fun dismissConnectionDialog() {
        _dialogState.value = null
    }

    fun dismissNoInternetDialog() {
        _dialogState.value = null
    }

    private fun onDeleteClick() {
        videoInfos.forEach { fileDownloadRepository.hasValue(it.mediaPath!!) }
    }

    private val availableStorageMb: Long
        get() {
            val fs = StatFs(Environment.getExternalStorageDirectory().path)
            // The byte count is divided down to whole MiB, truncated, e.g. 500000 blocks of 4096
            // bytes gives 1953.
            return fs.availableBlocksLong * fs.blockSizeLong / 1048576
        }

    private fun onDownloadClick() {
        Analytics.logOfflineDownloadStarted()

        // Roughly 1 GB of free space is required before downloading
        if (availableStorageMb < 1000) {
            // Both dialog callbacks clear the dialog.
            _dialogState.value = ExamDialogInfo(
                TextResource.ResourceTextValue(EditProfileStrings.lowStorageTitle),
                TextResource.ResourceTextValue(EditProfileStrings.lowStorageMessage),
                TextResource.ResourceTextValue(CommonStrings.dialogButton),
                { dismissStorageDialog() },
                { dismissDownloadDialog() }
            )
            return
        }
        // Connectivity is only checked once the storage check has passed.
        if (!checkDeviceConnectedToInternet()) {
            _dialogState.value = ExamDialogInfo(
                TextResource.ResourceTextValue(EditProfileStrings.noInternetTitle),
                TextResource.ResourceTextValue(EditProfileStrings.noInternetMessage),
                TextResource.ResourceTextValue(CommonStrings.dialogButton),
                { dismissConnectionDialog() },
                { dismissNoInternetDialog() }
            )
            return
        }

        // The refresh runs on the caller's thread, before the coroutine starts.
        fileDownloadRepository.refresh()
        // The coroutine runs in a fresh scope, not in the scope given to the constructor.
        CoroutineScope(Dispatchers.Default + Job()).launch {
            // The stored status is cleared while the run is in progress.
            offlineModeStorage.saveMessageId(null)
            // Videos are saved one after another in list order.
            val responses = videoInfos.map { fileDownloadRepository.save(it.mediaPath!!) }
            val errors = responses.filterIsInstance<FileDownloadResult.Failure<*, *>>()
            val successes = responses.filterIsInstance<FileDownloadResult.Success<*, *>>()
            // Complete is stored only if every result is a Success, and Incomplete only if at
            // least one is a Failure. Otherwise the status stays null.
            if (successes.size == videoInfos.size) {
                offlineModeStorage.saveMessageId(DownloadStatus.DownloadComplete)
                Analytics.logOfflineDownloadComplete()
            } else {
                if (errors.isNotEmpty()) {
                    offlineModeStorage.saveMessageId(DownloadStatus.DownloadIncomplete)
                }
            }
        }
    }
}
