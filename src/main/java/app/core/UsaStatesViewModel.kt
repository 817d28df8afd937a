/*
 * Drives the US state picker. A single selected display name, loaded from storage, feeds the
 * continue button's enabled flag and each row's selected flag through BadgeConfig. On submit, an
 * inactive state opens a not-ready dialog. Changing away from the active region's state asks for
 * confirmation first. Otherwise a StateChosen result is published in stateResult, and the consumer
 * clears it with clearPending.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

class UsaStatesViewModel(
    usaStatesManager: UsaStateStorage,
) : ViewModel() {

    /**
     * The selection is held by display name, so every lookup goes back through catalog.findByName.
     */
    private val selectedState = MutableStateFlow(usaStatesManager.loadState()?.displayName)
    private val searchText = MutableStateFlow("")
    private val showLoading = MutableStateFlow(false)
    private val showConfirm = MutableStateFlow(false)
    private val pendingState = MutableStateFlow<UsaStatesResult?>(null)

    val stateResult = pendingState.asStateFlow()

    val actions = BadgeConfig(
        continueButtonEnabled = selectedState.map { it != null },
        onContinueClick = ::onSubmit,
        searchText = searchText,
        onSearchTextChange = ::onSearchChanged,
        stateNotReadyDialogVisible = showLoading,
        onStateNotReadyDialogDismissRequest = ::hideLoading,
        changeStateWillResetStatsDialogVisible = showConfirm,
        onChangeStateWillResetStatsDialogDismissRequest = ::hideConfirm,
        onChangeStateWillResetStatsDialogContinueClick = ::onStateConfirm,
        states = State2.catalog.states.map { state ->
            StateItemInfo(
                selected = selectedState.map { it == state.displayName },
                name = state.displayName,
                onClick = { toggleState(state) },
                available = state.isActive(),
            )
        },
    )

    fun clearPending() {
        pendingState.value = null
    }

    private fun toggleState(state: State2) {
        // Clicking the already selected row deselects it, which turns the continue button off.
        if (selectedState.value == state.displayName) {
            selectedState.value = null
        } else {
            selectedState.value = state.displayName
        }
    }

    private fun onSubmit(skipConfirmation: Boolean) {
        // With nothing selected, submit does nothing.
        val displayName = selectedState.value ?: return
        val state = State2.catalog.findByName(displayName)
        Analytics.logStateClicked(name = displayName)
        if (state.isActive()) {
            // Re-picking the state that is already active skips the dialog, e.g. when the region
            // is UnitedStates with this same state.
            val currentlyActive = (FeatureFlags.region as? Region.UnitedStates)?.state == state
            if (skipConfirmation || currentlyActive) {
                onStateConfirm()
            } else {
                showConfirm.value = true
            }
        } else {
            showLoading.value = true
        }
    }

    private fun onSearchChanged(text: String) {
        searchText.value = text
    }

    private fun hideLoading() {
        showLoading.value = false
    }

    private fun hideConfirm() {
        showConfirm.value = false
    }

    fun onStateConfirm() {
        // Requires a selection: with selectedState null, the !! throws.
        val state = State2.catalog.findByName(selectedState.value!!)
        pendingState.value = UsaStatesResult.StateChosen(state)
    }
}
