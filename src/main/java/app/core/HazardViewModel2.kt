/*
 * Exposes a nullable hazard list state. It is rebuilt from the repository's previews each time the
 * progress tracker, which is built over the stored last hazard result, calls back. clearState sets
 * the state back to null.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asStateFlow

class HazardViewModel2(
    hazardMainDataStorage: DataStorage,
    repository: HazardRepository
) : ViewModel() {
    private val state = StateFactory.create<HazardState?>(null)
    val stateFlow = state.asStateFlow()

    /**
     * Declared before progressTracker so that it is already set if the tracker's callback runs
     * during build().
     */
    private val items = repository.loadPreviews(viewModelScope)

    private val progressTracker = hazardMainDataStorage.observeLastHazardResult().let { flow ->
        ExamResultState(flow) {
            updateState()
        }.build()
    }

    fun getProgressTracker() = progressTracker

    fun clearState() {
        state.apply {
            this.value = null
        }
    }

    private fun updateState() = updateState(
        viewModel = this,
        items = items.toList().take(14).map { it.toListItem() }
    )

    companion object {
        private fun updateState(viewModel: HazardViewModel2, items: List<ClipListItem>) = viewModel.state.apply {
            this.value = HazardState.Loaded(items)
        }
    }
}
