/*
 * Runs the email request form. The form object hands the screen this view model's flows and
 * handlers. Editing the address clears any error and re-enables sending. Sending checks the
 * address, asks the verification service for a code, and publishes the sent address through
 * resultFlow. clearResult sets that result back to null.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EmailViewModel(
    rayStoreRepository: EmailVerificationService
) : ViewModel() {
    private val email = MutableStateFlow("")
    private val isLoading = MutableStateFlow(true)
    private val errorMessage = MutableStateFlow<TextResource?>(null)

    private val result = MutableStateFlow<EmailResult?>(null)
    val resultFlow: StateFlow<EmailResult?> = result.asStateFlow()

    /**
     * isLoading is passed as sendButtonEnabled, so a true value enables the send button.
     */
    val form = RayStoreEmailRequestScreenInfo(
        email = email,
        onEmailChanged = ::onEmailChanged,
        onSendClicked = ::onSendClicked,
        sendButtonEnabled = isLoading,
        error = errorMessage,
    )

    fun clearResult() {
        result.value = null
    }

    /**
     * Any edit re-enables sending, even after a failed validation left the button disabled.
     */
    private fun onEmailChanged(value: String) {
        isLoading.value = true
        errorMessage.value = null
        email.value = value
    }

    private val repository = rayStoreRepository

    /**
     * Runs on the IO dispatcher and disables sending first. An invalid address leaves the button
     * disabled until the next edit. A failed request re-enables it and shows a generic error. On
     * success the button stays disabled and the entered address is emitted.
     */
    private fun onSendClicked() = viewModelScope.launch(Dispatchers.IO) {
        isLoading.value = false
        if (!DensityUtils.isValidEmail(email.value)) {
            errorMessage.value = TextResource.ResourceTextValue(ScreenStrings.invalidEmailError)
            isLoading.value = false
            return@launch
        }

        val result = repository.sendCode(email.value)
        when (result) {
            is RequestResult.Failure -> {
                errorMessage.value = TextResource.ResourceTextValue(UiStrings.genericError)
                isLoading.value = true
            }

            is RequestResult.Success -> {
                // The label is needed because the local val result above shadows the property.
                this@EmailViewModel.result.value = EmailResult.Success(email.value)
            }
        }
    }
}
