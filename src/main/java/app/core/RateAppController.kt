package app.core

import com.exam.feature.user_answers.domain.model.answer.RateAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RateAppController(
    private val scope: CoroutineScope,
    private val answerUserStorage: AnswerUserStorage,
    private val surveyRepository: SurveyRepository,
    private val appInfo: AppInfo,
    private val appVersion: String,
    private val userId: String,
    private val rateAppInStore: () -> Unit,
    private val sessionCount: Int,
    private val answerCount: Int,
    private val rateAppEnabled: Boolean,
) {


    companion object

    private var hasPendingRate = false
    private val showDialog = MutableStateFlow(false)
    private val rateStatus = MutableStateFlow<RateState>(RateState.NotRated)
    private val ratingValue = MutableStateFlow(-1)
    private var commentText = MutableStateFlow("")
    private var canSubmit = true

    /**
     * Returns true and marks the popup as shown only when every condition holds: feature flag and
     * setting enabled, 5 sessions or 80 answers, first answer within 14 days, last answer within
     * 30 days, and at least 3 launches on 3 active days.
     */
    suspend fun checkAndShowRate(): Boolean {
        val firstAnswerTime = answerUserStorage.firstAnswerTime().first()
        val lastAnswerTime = answerUserStorage.lastAnswerTime().first()

        // Durations are 14 days and 30 days in milliseconds
        val sessionCond = FeatureFlags.rateApp.isEnabled() && rateAppEnabled &&
                (sessionCount >= 5 || answerCount >= 80) &&
                DateUtils.isWithin(
                    time = firstAnswerTime,
                    duration = 1209600000L
                ) &&
                DateUtils.isWithin(
                    time = lastAnswerTime,
                    duration = 2592000000L
                ) &&
                (appInfo.launchCount() >= 3 && appInfo.activeDays() >= 3)

        if (sessionCond) {
            answerUserStorage.markRateShown()
            displayPopup()
            return true
        }
        return false
    }

    val uiState = RatePopupInfo(
        rateStatus = rateStatus.asStateFlow(),
        showDialog = showDialog.asStateFlow(),
        rating = ratingValue.asStateFlow(),
        commentText = commentText,
        handleEvent = { rateEvent -> handleEvent(rateEvent) },
        onDismiss = { onDismiss() }
    )

    private fun displayPopup() {
        hasPendingRate = true
        showDialog.value = true
        Analytics.logFeedbackShown()
    }

    /**
     * Closing with an unanswered popup sends a non-final answer carrying the current rating and
     * comment.
     */
    fun onDismiss() {
        if (hasPendingRate) submitAnswer(false)
        hideDialog()
    }

    private fun handleEvent(rateEvent: RateAction) {
        when (rateEvent) {
            RateAction.InStore -> {
                rateAppInStore()
                submitAndDismiss()
            }

            is RateAction.Finish -> {
                setRateStatus(RateState.End)
                submitAnswer(true)
                // Hides the dialog 1.5 seconds after finishing so the End state stays visible
                // briefly.
                scope.launch {
                    delay(1500)
                    hideDialog()
                }
            }

            is RateAction.Rating -> {
                ratingValue.value = rateEvent.value
                // Ratings of 4 or more count as good; lower values, including the initial -1,
                // count as bad.
                if (rateEvent.value >= 4) {
                    setRateStatus(RateState.RatedGood)
                } else {
                    setRateStatus(RateState.RatedBad)
                }
            }

            RateAction.Dismiss -> {
                submitAndDismiss()
            }
        }
    }

    /**
     * Sends at most one answer per controller; later calls, including from dismiss, do nothing
     * once canSubmit is false.
     */
    private fun submitAnswer(final: Boolean) {
        if (canSubmit) {
            canSubmit = false
            surveyRepository.sendAnswer(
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
