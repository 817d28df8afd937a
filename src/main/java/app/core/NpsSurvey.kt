/*
 * Decides whether to show an NPS popup and uploads at most one answer per instance. showIfNeeded
 * must run first: when every eligibility check passes, it makes the popup visible, arms dismissal
 * and saves the form time. The popup reads visibility, rating, comment and sending state through
 * the NpsPopupSectionInfo from getState, and it calls back into send or dismiss. Sending uploads
 * an answer marked as commented and hides the popup after a delay. Dismissing uploads it unmarked
 * and hides it at once.
 */
package app.core

import com.exam.feature.user_answers.domain.model.answer.NPSAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.days

class NpsSurvey(
    private val viewModelScope: CoroutineScope,
    private val answerUserStorage: AnswerUserStorage,
    private val surveyRepository: SurveyRepository,
    private val appInfo: AppInfo,
    private val appVersion: String,
    private val userId: String,
    private val completedTestsCount: Int,
    private val answeredQuestionsCount: Int,
    private val isPracticeMode: Boolean,
) {

    private val isVisible = MutableStateFlow(false)
    /**
     * The gate sendAnswer checks; it turns false just before the upload call and is never reset.
     */
    private var isPending = true

    /**
     * The rating is -1 until the user picks a mark, so an answer uploaded without a rating carries
     * -1 as its score.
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

    /**
     * Built once and returned by every getState call; visible, mark and submitted are read-only
     * views, but text is the mutable comment flow itself, so the popup writes the comment straight
     * into it.
     */
    private val state = NpsPopupSectionInfo(
        visible = isVisible.asStateFlow(),
        mark = rating.asStateFlow(),
        submitted = isSending.asStateFlow(),
        text = comment,
        onRate = onRatingChange,
        onSubmit = onSubmitComment,
        onDismiss = onDismiss,
    )

    private fun hide() {
        isVisible.value = false
    }

    private fun showThanks() {
        val hadComment = true
        sendAnswer(hadComment)
        // The popup's submitted flag is bound to isSending, so it reads true during the 1500 ms
        // before hiding.
        isSending.value = true
        viewModelScope.launch {
            // Runs in viewModelScope, so if that scope is cancelled during the delay the popup is
            // not hidden.
            delay(1500)
            hideDialog()
        }
    }

    // The answer is sent only once per survey
    private fun sendAnswer(hadComment: Boolean) {
        if (isPending) {
            isPending = false
            surveyRepository.uploadNpsAnswer(
                npsAnswer = NPSAnswer(
                    score = rating.value,
                    comment = comment.value,
                    userId = userId,
                    appVersion = appVersion,
                    submitted = hadComment,
                )
            )
        }
    }

    fun getState(): NpsPopupSectionInfo = state

    suspend fun showIfNeeded(): Boolean {
        val firstLaunch = appInfo.installDate().time
        // Only the first value the stored flow emits is used.
        val lastNps = answerUserStorage.observeLastNpsFormTime().first()
        // Every condition must hold: feature on, user eligible, 5 completed tests or 80 answered
        // questions, 30 days since install, 14 days since the last NPS, and at least 3 launches
        // and 3 days of use.
        val shouldShow = FeatureFlags.npsEnabled() &&
                isPracticeMode &&
                (completedTestsCount >= 5 || answeredQuestionsCount >= 80) &&
                DateUtils.isElapsedSince(firstLaunch, 30.days.inWholeMilliseconds) &&
                DateUtils.isElapsedSince(lastNps, 14.days.inWholeMilliseconds) &&
                appInfo.launchCount() >= 3 &&
                appInfo.daysUsed() >= 3
        if (shouldShow) {
            // Visibility and the dismissal gate are set before the form time is saved.
            markSubmitted()
            answerUserStorage.saveNpsFormTime()
            return true
        } else {
            return false
        }
    }

    private fun onSendClick() {
        showThanks()
    }

    private fun onDismissClick() {
        submitIfNeeded()
    }

    private fun setRating(value: Int) {
        rating.value = value
    }

    private fun submitIfNeeded() {
        // Closing records an answer, as not submitted, only once showIfNeeded has returned true for
        // this instance.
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
