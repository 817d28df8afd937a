/*
 * Drives a six-digit email verification screen. It holds the email, the entered digits, the error,
 * loading and resend-countdown state as flows, and exposes them together through uiState. A
 * complete code triggers verifyCode, which first checks the code with the email service and then
 * calls identifyUser on the repository; navigationEvents emits EmailConfirmed only if both
 * succeed. Resending is blocked until the countdown started in init reaches zero, and a successful
 * resend restarts the countdown and clears the digits. Sending and verifying both read the current
 * email value, so setEmail must run before either.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VerifyCodeViewModel(
    private val rayStore: EmailVerificationService,
    private val selnodex: SelnodexRepository
) : ViewModel() {

    private val email = MutableStateFlow("")
    /**
     * Six slots where null marks an unfilled position; onCodeChanged treats any null as an
     * incomplete code.
     */
    private val digits = MutableStateFlow<List<Int?>>(List(6) { null })
    private val error = MutableStateFlow<TextResource?>(null)
    private val isSubmitEnabled = MutableStateFlow(false)
    private val canResend = MutableStateFlow(true)
    /**
     * Seconds left before a resend is allowed; startCountdown lowers it and onResendCodeClick
     * refuses while it is above zero.
     */
    private val resendSeconds = MutableStateFlow(60)
    private val isLoading = MutableStateFlow(false)
    /**
     * StateFlow keeps the last event, so a new collector sees EmailConfirmed again.
     */
    private val navigationEvent = MutableStateFlow<NavigationEvent?>(null)
    val navigationEvents: StateFlow<NavigationEvent?> = navigationEvent.asStateFlow()

    val uiState = EnterCodeFromEmailScreenInfo(
        email = email,
        error = error,
        code = digits,
        onContinueClick = ::verifyCode,
        continueButtonEnabled = isSubmitEnabled,
        secondsBeforeResendAvailable = resendSeconds,
        onResendCodeClick = ::onResendCodeClick,
        onCodeChanged = { newCode -> onCodeChanged(newCode) },
        loading = isLoading,
        resendButtonEnabled = canResend,
        loadingText = TextResource.LiteralText("")
    )

    // The first complete code is verified automatically; later ones need the button.
    private var isFirstCodeCheck = true

    init {
        startCountdown()
    }

    fun setEmail(email: String) {
        this.email.value = email
    }

    fun onCodeChanged(value: List<Int?>) {
        digits.value = value
        error.value = null

        // An incomplete code keeps the button disabled and never starts verification.
        if (value.any { it == null }) {
            isSubmitEnabled.value = false
            return
        }

        // On the first complete code the button stays disabled while verification runs
        // automatically; every later complete code enables the button, so retries are manual.
        isSubmitEnabled.value = !isFirstCodeCheck
        if (isFirstCodeCheck) {
            isFirstCodeCheck = false
            verifyCode()
        }
    }

    fun onResendCodeClick() {
        if (resendSeconds.value > 0) return
        canResend.value = false
        requestCode()
    }

    /**
     * The one-second delay keeps the loading state visible before the send request starts.
     */
    private fun requestCode() = viewModelScope.launch(Dispatchers.Main) {
        isLoading.value = true
        delay(1000)
        val result = rayStore.sendCode(email.value)
        when (result) {
            is RequestResult.Failure -> {
                error.value = when (val err = result.error) {
                    is ApiError.CustomError -> TextResource.LiteralText(err.message)
                    ApiError.NetworkError -> TextResource.ResourceTextValue(CommonStrings.networkError)
                    ApiError.UnknownError -> TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                }
                isLoading.value = false
                canResend.value = true
            }

            is RequestResult.Success -> {
                resendSeconds.value = 60
                startCountdown()
                canResend.value = true
                isLoading.value = false
                // Clearing through onCodeChanged also disables submit; isFirstCodeCheck stays
                // false, so the next complete code waits for the button.
                onCodeChanged(List(6) { null })
                error.value = null
            }
        }
    }

    private fun startCountdown() {
        viewModelScope.launch(Dispatchers.Main) {
            // Example from 60: the value drops to 59 at once, then by one after each second, so it
            // reaches 0 after 59 seconds and the loop exits on the next check.
            while (isActive && resendSeconds.value > 0) {
                resendSeconds.value = resendSeconds.value - 1
                delay(1000)
            }
        }
    }

    private fun verifyCode() = viewModelScope.launch(Dispatchers.Main) {
        isLoading.value = true
        val email = email.value
        val code = digits.value.joinToString("") { it.toString() }
        // The joined string has one character per digit, for example [1,2,3,4,5,6] becomes
        // "123456".
        when (val result = rayStore.verifyCode(email, code)) {
            is RequestResult.Failure -> {
                error.value = when (val err = result.error) {
                    is ApiError.CustomError -> {
                        // Custom and unknown failures are logged through PaywallErrorReporter;
                        // network failures only show a message.
                        PaywallErrorReporter.logRestoreVerifyFailed(
                            err.message
                        )
                        TextResource.LiteralText(err.message)
                    }

                    ApiError.UnknownError -> {
                        PaywallErrorReporter.logRestoreVerifyFailed(
                            "unknown"
                        )
                        TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                    }

                    ApiError.NetworkError -> TextResource.ResourceTextValue(CommonStrings.networkError)
                }
                isLoading.value = false
            }

            is RequestResult.Success -> {
                when (selnodex.identifyUser(this@VerifyCodeViewModel.email.value)) {
                    is RequestResult.Failure -> {
                        // A failed identifyUser is reported like an unknown error, even though the
                        // code itself was accepted.
                        PaywallErrorReporter.logRestoreVerifyFailed("unknown")
                        error.value = TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                        isLoading.value = false
                    }

                    is RequestResult.Success -> {
                        // The event stays set after it is emitted, so isLoading is cleared here
                        // only to end the spinner.
                        navigationEvent.value = NavigationEvent.EmailConfirmed
                        isLoading.value = false
                    }
                }
            }
        }
    }
}
