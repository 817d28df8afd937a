package app.core

import com.exam.feature.user_answers.domain.model.answer.NPSAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.days

/**
 * Drives one NPS survey popup: decides whether to show it, holds the rating and comment, and
 * submits a single answer.
 */
class NpsSurvey(
    private val scope: CoroutineScope,
    private val answerUserStorage: AnswerUserStorage,
    private val surveyRepository: SurveyRepository,
    private val appInfo: AppInfo,
    private val appVersion: String,
    private val userId: String,
    private val level: Int,
    private val progressPercent: Int,
    private val isEligible: Boolean,
) {

    private val isVisible = MutableStateFlow(false)
    private var isPending = true

    /**
     * -1 until the user picks a rating, and that -1 is what gets sent if they never pick one.
     */
    private val rating = MutableStateFlow(-1)
    private val comment = MutableStateFlow("")
    private var submitted = false
    private val isSending = MutableStateFlow(false)

    private fun hideDialog() {
        this.hide()
    }

    private val onRatingChange: (Int) -> Unit = {
        onRatingSelected(it)
    }

    private val onSubmitComment: () -> Unit = {
        onSendClick()
    }

    private val onDismiss: () -> Unit = {
        onDismissClick()
    }

    val state = NpsPopupSectionInfo(
        isVisible = isVisible.asStateFlow(),
        state = rating.asStateFlow(),
        isCommentSending = isSending.asStateFlow(),
        comment = comment,
        onRatingChange = onRatingChange,
        onSubmit = onSubmitComment,
        onDismiss = onDismiss,
    )

    private fun hide() {
        isVisible.value = false
    }

    private fun showThanks() {
        val hadComment = true
        sendAnswer(hadComment)
        // The popup stays up for 1500 ms after sending, flagged as sending, and then closes.
        isSending.value = true
        scope.launch {
            delay(1500)
            hideDialog()
        }
    }

    // The answer is sent only once per survey
    private fun sendAnswer(hadComment: Boolean) {
        // isPending is cleared before submitting, so later calls from dismiss or send never submit
        // a second answer.
        if (isPending) {
            isPending = false
            surveyRepository.submit(
                answer = NPSAnswer(
                    score = rating.value,
                    comment = comment.value,
                    userId = userId,
                    version = appVersion,
                    hadComment = hadComment,
                )
            )
        }
    }

    suspend fun shouldShowNps(): Boolean {
        val firstLaunch = answerUserStorage.firstLaunchFlow.first()
        val lastNps = answerUserStorage.lastNpsFlow.first()
        // Every condition must hold: feature on, user eligible, level 5+ or 80% progress, 30 days
        // since first launch, 14 days since the last NPS, and at least 3 tests and 3 days of use.
        val shouldShow = FeatureFlags.npsEnabled() &&
                isEligible &&
                (level >= 5 || progressPercent >= 80) &&
                DateUtils.isExpired(firstLaunch, 30.days.inWholeMilliseconds) &&
                DateUtils.isExpired(lastNps, 14.days.inWholeMilliseconds) &&
                appInfo.testsPassed() >= 3 &&
                appInfo.daysUsed() >= 3
        if (shouldShow) {
            // Showing marks the survey active and records the time at once, so the 14-day gap
            // starts from this display whether or not the user answers.
            markSubmitted()
            answerUserStorage.markNpsShown()
            return true
        } else {
            return false
        }
    }

    private fun onSendClick() {
        submitIfNeeded()
    }

    private fun onDismissClick() {
        showThanks()
    }

    private fun setRating(value: Int) {
        rating.value = value
    }

    private fun submitIfNeeded() {
        // Sending does nothing until shouldShowNps has returned true for this instance.
        if (submitted) {
            sendAnswer(hadComment = false)
            hide()
        }
    }

    private fun onRatingSelected(value: Int) {
        setRating(value)
    }

    private fun markSubmitted() {
        submitted = true
        isVisible.value = true
        Analytics.logNpsShown()
    }

    companion object

}
