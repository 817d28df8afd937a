/*
 * Keeps the e-mail screen's state in StateFlows that the UI model exposes directly. Typing updates
 * the address and clears the error; continue validates the address, calls sendCode on the IO
 * dispatcher, then either emits a completion event or maps the failure to a message. The screen
 * must call clearEmailRequestState after acting on the event.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * First step of the restore by e-mail code: takes the address and asks the web store to send a
 * code to it; once the store has sent it, [emailRequestState] carries the address on to the code
 * screen.
 */
internal class RestoreViewModel(
    private val rayStoreRepository: EmailVerificationService,
) : ViewModel() {

    private val email = MutableStateFlow("")
    private val error = MutableStateFlow<TextResource?>(null)
    private val continueButtonEnabled = MutableStateFlow(true)
    private val emailRequestStateFlow = MutableStateFlow<EmailRequestState?>(null)
    val emailRequestState: StateFlow<EmailRequestState?> = emailRequestStateFlow.asStateFlow()

    /**
     * The screen model receives the flows themselves, so the view always reads their current
     * values.
     */
    val uiState = RestoreEmailRequestScreenInfo(
        email = email,
        error = error,
        onEmailChanged = ::onEmailChanged,
        onContinueClick = { requestCode() },
        continueButtonEnabled = continueButtonEnabled,
    )

    /** The handled event is cleared so coming back to this screen does not send the user on again. */
    fun clearEmailRequestState() {
        emailRequestStateFlow.value = null
    }

    private fun onEmailChanged(value: String) {
        email.value = value
        // Any edit hides a previous error until the next attempt.
        error.value = null
    }

    /** An invalid address is rejected before any request; the button stays disabled while one runs. */
    private fun requestCode() = viewModelScope.launch(Dispatchers.IO) {
        // Trimmed so that stray spaces from typing or pasting do not fail validation; the trimmed
        // value is also what is sent and what is passed on to the code screen.
        val address = email.value.trim()
        // The button stays enabled in this case, so the user can correct the address and retry at
        // once.
        if (!DensityUtils.isValidEmail(address)) {
            error.value = TextResource.ResourceTextValue(ScreenStrings.invalidEmailError)
            return@launch
        }
        continueButtonEnabled.value = false
        when (val result = rayStoreRepository.sendCode(address)) {
            is RequestResult.Success -> emailRequestStateFlow.value = EmailRequestState.EmailRequestCompleted(address)
            is RequestResult.Failure -> error.value = when (val apiError = result.error) {
                is ApiError.CustomError -> TextResource.LiteralText(apiError.message)
                // Only a CustomError shows the server's own text; the other two errors use fixed
                // resources.
                ApiError.NetworkError -> TextResource.ResourceTextValue(CommonStrings.networkError)
                ApiError.UnknownError -> TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
            }
        }
        // Re-enabled after both success and failure.
        continueButtonEnabled.value = true
    }
}
