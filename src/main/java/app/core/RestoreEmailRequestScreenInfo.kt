/*
 * Describes the restore email request screen as flows for the text, an optional error and the
 * continue button's enabled state, plus input and continue callbacks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class RestoreEmailRequestScreenInfo(
    val email: Flow<String>,
    val error: Flow<TextResource?>,
    val onEmailChanged: (String) -> Unit,
    val onContinueClick: () -> Unit,
    val continueButtonEnabled: Flow<Boolean>
) {
    companion object {
        /**
         * EMPTY starts with blank text, no error and continue enabled, and its callbacks do
         * nothing.
         */
        val EMPTY = RestoreEmailRequestScreenInfo(
            email = MutableStateFlow(""),
            error = MutableStateFlow<TextResource?>(null),
            onEmailChanged = {},
            onContinueClick = {},
            continueButtonEnabled = MutableStateFlow(true)
        )
    }
}
