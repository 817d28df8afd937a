/*
 * Turns paywall screen callbacks into one-shot UI events. Each callback writes a PaywallUiState
 * into a nullable flow, uiStateFlow passes on only non-null values, and the collector calls
 * clearUiState after handling an event so it is not handled again.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class ChooseStateViewModel(appInfo: AppInfo) : ViewModel() {
    private val uiStateState = MutableStateFlow<PaywallUiState?>(null)
    private val uiState: StateFlow<PaywallUiState?> = uiStateState.asStateFlow()
    /**
     * Starts as false and is never changed in this class. It reaches the screen only through the
     * loading field.
     */
    private val loadingState = MutableStateFlow(false)

    val paywallController =
        PolicyScreenInfo(
            onContinueClicked = { uiStateState.value = PaywallUiState.Proceed },
            onPolicyClick = { uiStateState.value = PaywallUiState.OpenPrivacy },
            onAppIconClick = appInfo.developerMode().map { if (it) ResetStateAction(this) else null },
            loading = loadingState
        )

    /**
     * A StateFlow ignores a write equal to its current value. If the same state is set twice
     * without clearUiState in between, only one event is emitted.
     */
    val uiStateFlow = uiState.filterNotNull()
    fun clearUiState() {
        uiStateState.value = null
    }

    /**
     * As a nested class, this action can write the view model's private uiStateState.
     */
    class ResetStateAction(private val viewModel: ChooseStateViewModel) : () -> Unit {
        fun reset() {
            viewModel.uiStateState.value = PaywallUiState.OpenVariation
        }

        override fun invoke() = reset()
    }
}
