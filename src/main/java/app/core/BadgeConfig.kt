package app.core

import androidx.compose.runtime.mutableStateOf

/**
 * Holds the screen's flows and callbacks. Only constructor properties count for equals, hashCode
 * and copy, so pendingDialogState is ignored by them.
 */
data class BadgeConfig(
        val continueButtonEnabled: ValueFlow<Boolean>,
        val onContinueClick: (Boolean) -> Unit,
        val searchText: ValueFlow<String>,
        val onSearchTextChange: (String) -> Unit,
        val stateNotReadyDialogVisible: ValueFlow<Boolean>,
        val onStateNotReadyDialogDismissRequest: () -> Unit,
        val changeStateWillResetStatsDialogVisible: ValueFlow<Boolean>,
        val onChangeStateWillResetStatsDialogDismissRequest: () -> Unit,
        val onChangeStateWillResetStatsDialogContinueClick: () -> Unit,
        val states: List<StateChip>
) {
    companion object {
        /**
         * Default with no-op callbacks and fixed values: three placeholder chips, then four
         * alternate placeholders, seven in all.
         */
        val defaultInfo = BadgeConfig(
                continueButtonEnabled = ZeroNullableFlow(false),
                onContinueClick = {},
                searchText = ZeroNullableFlow(""),
                onSearchTextChange = {},
                stateNotReadyDialogVisible = ZeroNullableFlow(false),
                onStateNotReadyDialogDismissRequest = {},
                changeStateWillResetStatsDialogVisible = ZeroNullableFlow(false),
                onChangeStateWillResetStatsDialogDismissRequest = {},
                onChangeStateWillResetStatsDialogContinueClick = {},
                states = listOf(
                        StateChip.placeholder(),
                        StateChip.placeholder(),
                        StateChip.placeholder(),
                        StateChip.alternatePlaceholder(),
                        StateChip.alternatePlaceholder(),
                        StateChip.alternatePlaceholder(),
                        StateChip.alternatePlaceholder()
                )
        )
    }
    /**
     * A body property, so every instance, a copy included, starts with its own state set to false.
     */
    val pendingDialogState = mutableStateOf(false)
    val onDialogVisibilityChange = { visible: Boolean -> pendingDialogState.value = visible }

    /**
     * The printed label is ChooseStateScreenInfo, not the class name, and pendingDialogState is
     * left out.
     */
    override fun toString(): String =
            "ChooseStateScreenInfo(continueButtonEnabled=$continueButtonEnabled, onContinueClick=$onContinueClick, searchText=$searchText, onSearchTextChange=$onSearchTextChange, stateNotReadyDialogVisible=$stateNotReadyDialogVisible, onStateNotReadyDialogDismissRequest=$onStateNotReadyDialogDismissRequest, changeStateWillResetStatsDialogVisible=$changeStateWillResetStatsDialogVisible, onChangeStateWillResetStatsDialogDismissRequest=$onChangeStateWillResetStatsDialogDismissRequest, onChangeStateWillResetStatsDialogContinueClick=$onChangeStateWillResetStatsDialogContinueClick, states=$states)"
}
