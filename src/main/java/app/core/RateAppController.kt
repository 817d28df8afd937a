/*
 * Decides when to show a rate-app popup, drives its state and uploads the user's answer.
 * showIfNeeded checks eligibility, stores the show time and opens the popup. The UI reads the
 * flows in uiState and reports back through onAction and onDismiss. handleEvent moves the rate
 * state from not rated to good or bad when a rating is picked, and to end after a comment. Only
 * the first upload per controller is sent.
 */
package app.core

import com.exam.feature.user_answers.domain.model.answer.RateAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RateAppController(
    private val viewModelScope: CoroutineScope,
    private val answerUserStorage: AnswerUserStorage,
    private val surveyRepository: SurveyRepository,
    private val appInfo: AppInfo,
    private val appVersion: String,
    private val userId: String,
    private val onLimitReached: () -> Unit,
    private val completedTestsCount: Int,
    private val answeredQuestionsCount: Int,
    private val isPracticeMode: Boolean,
) {


    companion object

    /**
     * Set when the popup opens, so onDismiss uploads a non-final answer only if the popup was
     * shown.
     */
    private var hasPendingRate = false
    private val showDialog = MutableStateFlow(false)
    private val rateStatus = MutableStateFlow<RateState>(RateState.NotRated)
    /**
     * Stays -1 until a rating is picked, so an upload before any pick sends -1.
     */
    private val ratingValue = MutableStateFlow(-1)
    /**
     * Handed to uiState as the mutable flow itself, unlike the read-only views of the other flows.
     */
    private var commentText = MutableStateFlow("")
    /**
     * Flips to false on the first upload and never back, so a dismiss after sending does not
     * upload again.
     */
    private var canSubmit = true

    /**
     * Returns true and marks the popup as shown only when every condition holds: feature flag and
     * mode eligible, 5 completed tests or 80 answers, 14 days since install, 30 days since the
     * popup was last shown, and at least 3 launches on 3 active days.
     */
    suspend fun showIfNeeded(): Boolean {
        val firstAnswerTime = appInfo.installDate().time
        // first() takes the stored value once; later changes are not observed here.
        val lastAnswerTime = answerUserStorage.observeLastRateFormTime().first()

        // Durations are 14 days and 30 days in milliseconds
        val sessionCond = FeatureFlags.rateApp.isEnabled() && isPracticeMode &&
                (completedTestsCount >= 5 || answeredQuestionsCount >= 80) &&
                DateUtils.isElapsedSince(
                    since = firstAnswerTime,
                    threshold = 1209600000L
                ) &&
                DateUtils.isElapsedSince(
                    since = lastAnswerTime,
                    threshold = 2592000000L
                ) &&
                (appInfo.launchCount() >= 3 && appInfo.activeDays() >= 3)

        // For example, 6 tests, install 20 days ago, last shown 40 days ago, 3 launches on 3 days,
        // flag on and practice mode gives true. With 4 tests and 79 answers it is false.
        if (sessionCond) {
            // The time is saved before the popup opens, so the 30-day window restarts even if the
            // user dismisses at once.
            answerUserStorage.saveRateFormTime()
            displayPopup()
            return true
        }
        return false
    }

    /**
     * Declared after the flows it wraps, because property initializers run in order and would
     * otherwise see unset fields.
     */
    private val uiState = RatePopupInfo(
        rateState = rateStatus.asStateFlow(),
        isShown = showDialog.asStateFlow(),
        rating = ratingValue.asStateFlow(),
        comment = commentText,
        onAction = { rateEvent -> handleEvent(rateEvent) },
        onDismiss = { onDismiss() }
    )

    fun getUiState(): RatePopupInfo = uiState

    private fun displayPopup() {
        hasPendingRate = true
        showDialog.value = true
        Analytics.logFeedbackShown()
    }

    fun onDismiss() {
        if (hasPendingRate) submitAnswer(false)
        hideDialog()
    }

    private fun handleEvent(rateEvent: RateAction) {
        when (rateEvent) {
            RateAction.PrimaryClick -> {
                // The callback runs before the final upload and the hide.
                onLimitReached()
                submitAndDismiss()
            }

            is RateAction.SendComment -> {
                setRateStatus(RateState.End)
                submitAnswer(true)
                // The end state stays visible for 1.5 seconds before the dialog hides; the delay
                // runs on viewModelScope.
                viewModelScope.launch {
                    delay(1500)
                    hideDialog()
                }
            }

            is RateAction.SelectRating -> {
                ratingValue.value = rateEvent.value
                // 4 or more counts as good: 4 gives RatedGood and 3 gives RatedBad.
                if (rateEvent.value >= 4) {
                    setRateStatus(RateState.RatedGood)
                } else {
                    setRateStatus(RateState.RatedBad)
                }
            }

            RateAction.SecondaryClick -> {
                submitAndDismiss()
            }
        }
    }

    /**
     * final is false only on a dismiss. Rating and comment are read at upload time.
     */
    private fun submitAnswer(final: Boolean) {
        if (canSubmit) {
            canSubmit = false
            surveyRepository.uploadRateAnswer(
                RateAnswer(
                    ratingValue.value,
                    commentText.value,
                    userId,
                    appVersion,
                    final,
                )
            )
        }
    }

    private fun submitAndDismiss() {
        submitAnswer(true)
        hideDialog()
    }

    private fun hideDialog() {
        showDialog.value = false
    }

    private fun setRateStatus(m: RateState) {
        rateStatus.value = m
    }
}
