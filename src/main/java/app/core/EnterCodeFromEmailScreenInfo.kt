/*
 * Bundles the state and callbacks for an email code-entry screen: values the screen observes
 * arrive as Flows, while user actions go back out through plain function callbacks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * code holds one nullable digit per input cell, and onCodeChanged receives the whole list rather
 * than a single digit.
 */
data class EnterCodeFromEmailScreenInfo(
    val email: Flow<String>,
    val error: Flow<TextResource?>,
    val code: Flow<List<Int?>>,
    val onContinueClick: () -> Unit,
    val continueButtonEnabled: Flow<Boolean>,

    val secondsBeforeResendAvailable: Flow<Int>,
    val onResendCodeClick: () -> Unit,
    val onCodeChanged: (List<Int?>) -> Unit,

    val loading: Flow<Boolean>,
    val resendButtonEnabled: Flow<Boolean>,

    val loadingText: TextResource,
) {
    companion object {
        /**
         * Fixed sample for previews: six empty code cells, 58 seconds before resend, loading
         * shown, and no-op callbacks, so input changes nothing.
         */
        val preview = EnterCodeFromEmailScreenInfo(
            email = MutableStateFlow("example@mail.com"),
            error = MutableStateFlow(null),
            code = MutableStateFlow(List(6) { null }),
            onContinueClick = {},
            continueButtonEnabled = MutableStateFlow(false),

            secondsBeforeResendAvailable = MutableStateFlow(58),
            onResendCodeClick = {},
            onCodeChanged = {},

            loading = MutableStateFlow(true),
            resendButtonEnabled = MutableStateFlow(true),

            loadingText = TextResource.ResourceTextValue(CommonStrings.loading),
        )
    }
}
