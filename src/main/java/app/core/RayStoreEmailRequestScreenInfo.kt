/*
 * Carries the state and callbacks of the email request screen. Email, send-button state and error
 * are read as StateFlows, while edits and sends go back through the two lambdas.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class RayStoreEmailRequestScreenInfo(
    val email: StateFlow<String>,
    val onEmailChanged: (String) -> Unit,
    val onSendClicked: () -> Unit,
    val sendButtonEnabled: StateFlow<Boolean>,
    val error: StateFlow<TextResource?> = MutableStateFlow(null),
) {
    companion object {
        /**
         * Empty email, no-op callbacks, a disabled send button and the null error default.
         */
        val DEFAULT = RayStoreEmailRequestScreenInfo(
            MutableStateFlow(""),
            { },
            { },
            MutableStateFlow(false)
        )
    }
}
