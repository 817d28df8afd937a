/*
 * Holds the download screen's form state and connects three controllers: DialogController for the
 * popup, ProgressTracker3 for the error section and ClipDownloader for the start button and
 * downloads. Callbacks passed into those controllers lead back into this class, where they reset,
 * clear or publish uiState. At init the repository is refreshed and its status flow is watched:
 * true shows the error section and false hides it. Property initializers run top to bottom, so the
 * clip list and controllers exist before the init block.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DownloadViewModel(
    repository: HazardRepository,
    private val fileDownloadRepository: ResultRepository,
) : ViewModel() {


    /**
     * Starts as null; IdleState and LoadedState are set by the callbacks, and clearUiState returns
     * it to null.
     */
    private val uiState = MutableStateFlow<FormState?>(null)
    val uiStateFlow: StateFlow<FormState?> = uiState.asStateFlow()

    /**
     * Loaded once, and declared before exportController so that controller gets this list and not
     * null.
     */
    private val downloadItems: List<Clip> = repository.loadPreviews(viewModelScope)

    private val dialogController = DialogController(
        onDismissRequest = this::hideDialog,
        onCancelClick = this::onClearAndStop,
    )

    private val sectionController = ProgressTracker3(
        onRetryFailed = this::reloadAll,
        onDownloadComplete = this::resetState,
    )

    private val exportController = ClipDownloader(
        clips = downloadItems,
        scope = viewModelScope,
        fileDownloadRepository = fileDownloadRepository,
        onShowDialog = dialogController::show,
        onCloseForm = this::resetState,
        onStartClicked = this::publishSelectedItems,
    )



    /**
     * Bundles the state exposed by the three controllers for the screen.
     */
    val infoHolder = ExamExplanationScreenInfo(
        examLoadingSection = exportController.startButtonState,
        downloadAllPopupSectionInfo = dialogController.dialogState,
        downloadErrorSectionInfo = sectionController.loadingInfo,
    )

    init {
        fileDownloadRepository.refresh()
        fileDownloadRepository.getStatus()
            .onEach { failed ->
                if (failed) retryFromFlag() else sectionController.hideError()
            }
            .launchIn(viewModelScope)
    }

    fun hideDialog() {
        dialogController.hide()
    }

    /**
     * Used by ClipDownloader's onCloseForm and ProgressTracker3's onDownloadComplete.
     */
    fun resetState() {
        uiState.value = FormState.IdleState
        fileDownloadRepository.refresh()
    }

    fun clearUiState() {
        uiState.value = null
    }

    fun retryFromFlag() {
        sectionController.showError()
    }

    /**
     * Runs as ProgressTracker3's onRetryFailed: it restarts the watcher, then hides the error.
     */
    fun reloadAll() {
        exportController.startDownloadWatcher()
        sectionController.hideError()
    }

    // ---------- 回调 ----------

    private fun onClearAndStop() {
        uiState.value = FormState.IdleState
        // Unlike resetState, this closes the repository instead of refreshing it.
        fileDownloadRepository.close()
    }

    private fun publishSelectedItems() {
        // Takes ids in list order, at most 14: 20 clips give the first 14 ids, and an empty list
        // gives LoadedState with no ids.
        val selectedItems = downloadItems
            .asSequence()
            .map { it.id }
            .take(14)
            .toList()
        uiState.value = FormState.LoadedState(selectedItems)
    }
}
