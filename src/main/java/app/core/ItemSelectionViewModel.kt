/*
 * Drives a variation-choice screen for AbTestGroup values. The current choice lives in one state
 * flow, seeded with the first group the manager reports active, and each group's row derives its
 * selected flag from that flow. Clicking a row updates both the manager and the flow, so every
 * flag re-evaluates.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class ItemSelectionViewModel(
    private val abTestManager: AbTestManager
) : ViewModel() {
    val itemsState: DevChooseVariationScreenInfo
    private val items: List<VariationInfo>
    private val selectedState: MutableStateFlow<AbTestGroup>

    init {
        // first throws NoSuchElementException when the manager reports no group active.
        val firstSelectedTest = AbTestGroup.entries.first { group -> abTestManager.isActive(group) }
        selectedState = MutableStateFlow(firstSelectedTest)
        // selectedState must already exist here because every row reads it. Eagerly starts each
        // flag in viewModelScope; a flag reads false until its first comparison arrives, after
        // which exactly one row is true.
        items = AbTestGroup.entries.map { group ->
            VariationInfo(
                name = group.name,
                selected = SelectedFlow(
                    source = selectedState,
                    group = group
                ).stateIn(viewModelScope, SharingStarted.Eagerly, false),
                onClick = {
                    abTestManager.setActive(group)
                    selectedState.value = group
                }
            )
        }
        itemsState = DevChooseVariationScreenInfo(
            variations = items
        )
    }

    // Emits whether the currently selected group is [group].
    private class SelectedFlow(
        private val source: Flow<AbTestGroup>,
        private val group: AbTestGroup
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(SelectedEmitter(collector, group))
        }

        private class SelectedEmitter(
            private val collector: FlowCollector<Boolean>,
            private val group: AbTestGroup
        ) : FlowCollector<AbTestGroup> {
            /**
             * Selecting B emits false to row A and true to row B.
             */
            override suspend fun emit(value: AbTestGroup) = collector.emit(group == value)
        }
    }
}
