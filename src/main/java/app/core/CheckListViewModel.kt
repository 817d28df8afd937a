/*
 * Holds the checklist screen state: one display item per repository checklist point, plus an
 * optional selected point for the detail view. Each item's checked type is a flow derived from the
 * repository's progress count. Ticking a checkbox writes progress back on the IO dispatcher, and
 * clicking a point selects it. The same progress flow is also reported to analytics as a
 * percentage while the view model scope lives.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CheckListViewModel(checklistRepository: ChecklistRepository) : ViewModel() {
    /**
     * The click and action lambdas built here read screenId only when they run, after every
     * property has been initialized.
     */
    private val _uiState =
        MutableStateFlow(ChecklistUiState(buildItems(checklistRepository)))

    val uiState = _uiState.asStateFlow()
    private val screenId = "3"

    init {
        Analytics.logGuideScreenOpened(screenId)
        // Progress is a count of checked points, so 3 of 4 points reports 3 / 4 * 100 = 75.
        checklistRepository.getProgress().onEach { progress: Int ->
            Analytics.setChecklistProgress((progress.toFloat() / checklistRepository.getChecklist().points.size * 100).toInt())
        }.launchIn(viewModelScope)
    }

    private fun buildItems(checklistRepository: ChecklistRepository): ChecklistScreenInfo {
        val pointList = checklistRepository.getChecklist().points
        // countFilled is the point's share of the list, so index 2 of 4 gives 0.5.
        val points = pointList.mapIndexed { index, point ->
            point.toMapPoint(
                index = index,
                countFilled = index.toFloat() / pointList.size,
                onClick = if (point.description.isNullOrBlank()) null else ({
                    // Reached only for points whose description is not blank; the logged name
                    // falls back from title to name to an empty string.
                    Analytics.logGuidePointClicked(point.title ?: point.name ?: "", screenId)
                    selectPoint(point)
                }),
                onAction = {
                    Analytics.logGuideScreenCheckboxClicked(point.title ?: point.name ?: "", screenId)
                    val position = it.toInt()
                    viewModelScope.launch(Dispatchers.IO) { checklistRepository.setProgress(position + 1) }
                },
                // the most recently checked point is marked apart from the earlier checked ones
                type = checklistRepository.getProgress().map {
                    // Progress p marks the first p points as checked. With p = 3, indexes 0 and 1
                    // are Previous, index 2 is Last and index 3 onward is Unchecked. The checkbox
                    // action stores position + 1, so ticking index 2 yields p = 3.
                    if (it > index) {
                        if (index == (it - 1)) {
                            ChecklistPointType.Checked.Last
                        } else {
                            ChecklistPointType.Checked.Previous
                        }
                    } else {
                        ChecklistPointType.Unchecked
                    }
                }
            )
        }
        return ChecklistScreenInfo(
            points = points,
        )
    }

    /**
     * update swaps in a copy, so the points list stays and only the selection changes; point
     * clicks call this too.
     */
    fun selectPoint(point: ChecklistPoint) {
        _uiState.update { it.copy(selectedItem = point) }
    }

    fun clearSelection() {
        _uiState.update { it.copy(selectedItem = null) }
    }
}
