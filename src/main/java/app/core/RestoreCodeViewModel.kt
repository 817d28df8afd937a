/*
 * Drives a six-digit email code screen for restoring purchases: the code is checked through the
 * email verification service, and on success purchases are restored through the second repository,
 * with the outcome published in restoreResult. The private flows reach the screen through uiState,
 * and the screen calls back into onCodeChanged, onResendCodeClick and the continue action. A
 * resend countdown starts at construction and restarts after each successful resend. Verification
 * and resend run in viewModelScope on the default dispatcher and share the loading and error
 * flows.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnodex.errors.SelnodexErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class RestoreCodeViewModel(
    private val rayStoreRepository: EmailVerificationService,
    private val selnodexRepository: SelnodexRepository,
) : ViewModel() {

    private val emailState = MutableStateFlow("")
    /**
     * Six slots, one per digit; null marks an empty slot, and the code counts as complete only
     * when no slot is null.
     */
    private val codeDigits = MutableStateFlow<List<Int?>>(List(6) { null })
    private val errorState = MutableStateFlow<TextResource?>(null)
    private val isSubmitEnabled = MutableStateFlow(false)
    private val isResendEnabled = MutableStateFlow(true)
    /**
     * Seconds left before resend is allowed; startCountdown lowers it by one each second until it
     * reaches zero.
     */
    private val countdownSeconds = MutableStateFlow(60)
    private val isLoading = MutableStateFlow(false)
    private val restoreResultState = MutableStateFlow<RestoreState?>(null)
    val restoreResult: StateFlow<RestoreState?> = restoreResultState.asStateFlow()

    // The first complete code is verified automatically; later ones need the submit button.
    private var isFirstAttempt = true

    /**
     * Passed as the origin to analytics and error reporting in restore; it keeps this default
     * unless setSource is called first.
     */
    private var source: String = "restore_code"

    fun setSource(from: String) { source = from }

    fun setEmail(email: String) {
        emailState.value = email
    }

    /**
     * Hands the screen the mutable flows themselves, so the screen sees every later change made
     * here.
     */
    val uiState = EnterCodeFromEmailScreenInfo(
        email = emailState,
        error = errorState,
        code = codeDigits,
        onContinueClick = { verifyCode() },
        continueButtonEnabled = isSubmitEnabled,
        secondsBeforeResendAvailable = countdownSeconds,
        onResendCodeClick = ::onResendCodeClick,
        onCodeChanged = ::onCodeChanged,
        loading = isLoading,
        resendButtonEnabled = isResendEnabled,
        loadingText = TextResource.ResourceTextValue(ScreenStrings.restoreCodeCaption)
    )

    init {
        // Starts the first 60-second wait before resend becomes usable.
        startCountdown()
    }

    fun clearRestoreResult() {
        restoreResultState.value = null
    }

    private fun onCodeChanged(code: List<Int?>) {
        codeDigits.value = code
        // Any edit clears the previous error message.
        errorState.value = null

        if (code.any { it == null }) {
            isSubmitEnabled.value = false
            return
        }

        // On the first full code, submit stays disabled because verification starts at once; after
        // that, a full code enables submit for manual retries.
        isSubmitEnabled.value = !isFirstAttempt

        if (isFirstAttempt) {
            isFirstAttempt = false
            verifyCode()
        }
    }

    private fun onResendCodeClick() {
        // Ignored while the countdown is still running, e.g. with 12 seconds left.
        if (countdownSeconds.value > 0) return
        isResendEnabled.value = false
        submitCode()
    }

    private fun submitCode() = viewModelScope.launch(Dispatchers.Default) {
        isLoading.value = true
        // The loading state shows for at least one second before the request is made.
        delay(1000)

        val response = rayStoreRepository.sendCode(email = emailState.value)

        when (response) {
            is RequestResult.Failure -> {
                val errorMessage = when (val apiError = response.error) {
                    is ApiError.CustomError ->
                        TextResource.LiteralText(apiError.message)
                    ApiError.NetworkError ->
                        TextResource.ResourceTextValue(CommonStrings.networkError)
                    ApiError.UnknownError ->
                        TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                }
                errorState.value = errorMessage
                isLoading.value = false
                isResendEnabled.value = true
            }

            is RequestResult.Success -> {
                // Reset to 60 so that the new countdown loop runs for a full minute.
                countdownSeconds.value = 60
                startCountdown()
                isResendEnabled.value = true
                isLoading.value = false
                // Empties all six slots and disables submit; isFirstAttempt is not reset, so the
                // new code needs the submit button.
                onCodeChanged(List(6) { null })
                errorState.value = null
            }
        }
    }

    private fun startCountdown() {
        viewModelScope.launch(Dispatchers.Default) {
            // Ticks once per second: 60 becomes 59 at once, then drops by one after each delay,
            // stopping at 0 or when the scope is cancelled.
            while (isActive && countdownSeconds.value > 0) {
                countdownSeconds.value--
                delay(1000)
            }
        }
    }

    private fun formatDigit(digit: Int?): CharSequence {
        // Turns each digit into text for the joined code, e.g. 4 gives "4".
        return digit.toString()
    }

    private fun verifyCode() = viewModelScope.launch(Dispatchers.Default) {
        isLoading.value = true
        delay(2000)

        val email = emailState.value
        // Joins the digits with no separator, so [1,2,3,4,5,6] becomes "123456".
        val code = codeDigits.value.joinToString(separator = "") { formatDigit(it) }

        val result = rayStoreRepository.verifyCode(email = email, code = code)

        when (result) {
            is RequestResult.Failure -> {
                val errorText = when (val apiError = result.error) {
                    is ApiError.CustomError -> {
                        // Custom and unknown errors are reported; network errors are only shown to
                        // the user.
                        PaywallErrorReporter.logRestoreVerifyFailed(apiError.message)
                        TextResource.LiteralText(apiError.message)
                    }
                    ApiError.UnknownError -> {
                        PaywallErrorReporter.logRestoreVerifyFailed("unknown")
                        TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                    }
                    ApiError.NetworkError -> {
                        TextResource.ResourceTextValue(CommonStrings.networkError)
                    }
                }
                errorState.value = errorText
                isLoading.value = false
            }

            is RequestResult.Success -> {
                // restore suspends, so loading stays on until the restore finishes and its result
                // or error is set.
                restore(email = emailState.value)
                isLoading.value = false
            }
        }
    }

    private suspend fun restore(email: String) {
        // Success leads to Restored or NothingToRestore depending on premium status; a
        // no-purchases error also ends as NothingToRestore, while any other error is reported and
        // shown as a message.
        selnodexRepository.restorePurchases().fold(
            onSuccess = {
                // The restored profile has purchases when premium is active after the restore.
                val data = selnodexRepository.isPremium()
                Analytics.logPurchaseRestoreComplete(from = source, hasPurchases = data)

                restoreResultState.value = if (data) RestoreState.Restored else RestoreState.NothingToRestore
            },
            onError = { failure ->
                val error = failure.error
                if (error.selnodexErrorCode == SelnodexErrorCode.NO_PURCHASES_TO_RESTORE) {
                    // Having no purchases is logged as a finished restore with nothing found, not
                    // as a failure.
                    Analytics.logPurchaseRestoreComplete(from = source, hasPurchases = false)
                } else {
                    PaywallErrorReporter.logRestoreFailed(source, error.selnodexErrorCode.name)
                    Analytics.logPurchaseRestoreFailed(from = source, reason = error.selnodexErrorCode.name)
                }

                if (error.selnodexErrorCode == SelnodexErrorCode.NO_PURCHASES_TO_RESTORE) {
                    restoreResultState.value = RestoreState.NothingToRestore
                } else {
                    // Maps the error kind to a message; only network errors get their own text,
                    // and every other kind shows the generic one.
                    errorState.value = when(error.toPurchaseErrorKind()) {
                        PurchaseErrorKind.ItemAlreadyOwned -> TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                        PurchaseErrorKind.NetworkError -> TextResource.ResourceTextValue(CommonStrings.networkError)
                        PurchaseErrorKind.TryAgainLater -> TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                        PurchaseErrorKind.NothingToRestore -> TextResource.ResourceTextValue(CommonStrings.somethingWentWrong)
                    }
                }
            },
        )
    }
}
