/*
 * Pairs a popup's visibility flow with its dismiss callback; DEFAULT starts visible and dismisses
 * nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class HintPopupInfo(val visible: StateFlow<Boolean>,
                         val onDismissClick: () -> Unit) {
    companion object {
        val DEFAULT = HintPopupInfo(visible = MutableStateFlow(true), onDismissClick = { })
    }
}
