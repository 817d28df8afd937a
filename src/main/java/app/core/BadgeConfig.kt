/*
 * Bundles the flows a screen reads and the callbacks it calls. The flows give the continue
 * button's enabled state, the search text and whether each of two dialogs is visible. The lambdas
 * take clicks, text changes and dialog dismissals. The companion's defaultInfo gives fixed values
 * and no-op handlers. A separate Compose state for a pending dialog changes only through
 * onDialogVisibilityChange.
 */
package app.core

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class BadgeConfig(
        val continueButtonEnabled: Flow<Boolean>,
        val onContinueClick: (Boolean) -> Unit,
        val searchText: Flow<String>,
        val onSearchTextChange: (String) -> Unit,
        val stateNotReadyDialogVisible: Flow<Boolean>,
        val onStateNotReadyDialogDismissRequest: () -> Unit,
        val changeStateWillResetStatsDialogVisible: Flow<Boolean>,
        val onChangeStateWillResetStatsDialogDismissRequest: () -> Unit,
        val onChangeStateWillResetStatsDialogContinueClick: () -> Unit,
        val states: List<StateItemInfo>
) {
    companion object {
        /**
         * Each flow here emits one constant value and each callback ignores its input. The states
         * list has seven entries made of repeats of two values, so code reading it must not assume
         * the items are distinct.
         */
        val defaultInfo = BadgeConfig(
                continueButtonEnabled = flowOf(false),
                onContinueClick = {},
                searchText = flowOf(""),
                onSearchTextChange = {},
                stateNotReadyDialogVisible = flowOf(false),
                onStateNotReadyDialogDismissRequest = {},
                changeStateWillResetStatsDialogVisible = flowOf(false),
                onChangeStateWillResetStatsDialogDismissRequest = {},
                onChangeStateWillResetStatsDialogContinueClick = {},
                states = listOf(
                        StateItemInfo.ALABAMA,
                        StateItemInfo.ALABAMA,
                        StateItemInfo.ALABAMA,
                        StateItemInfo.ALASKA,
                        StateItemInfo.ALASKA,
                        StateItemInfo.ALASKA,
                        StateItemInfo.ALASKA
                )
        )
    }
    /**
     * Declared in the body, not the constructor, so equals, hashCode, copy and toString ignore it,
     * and a copy starts with its own state set to false.
     */
    val pendingDialogState = mutableStateOf(false)
    /**
     * Writing the value makes Compose readers of pendingDialogState recompose. The lambda is bound
     * to this instance's state.
     */
    val onDialogVisibilityChange = { visible: Boolean -> pendingDialogState.value = visible }

    override fun toString(): String =
            "ChooseStateScreenInfo(continueButtonEnabled=$continueButtonEnabled, onContinueClick=$onContinueClick, searchText=$searchText, onSearchTextChange=$onSearchTextChange, stateNotReadyDialogVisible=$stateNotReadyDialogVisible, onStateNotReadyDialogDismissRequest=$onStateNotReadyDialogDismissRequest, changeStateWillResetStatsDialogVisible=$changeStateWillResetStatsDialogVisible, onChangeStateWillResetStatsDialogDismissRequest=$onChangeStateWillResetStatsDialogDismissRequest, onChangeStateWillResetStatsDialogContinueClick=$onChangeStateWillResetStatsDialogContinueClick, states=$states)"
}
