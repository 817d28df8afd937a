/*
 * Drives a survey popup. submitSurvey decides whether to show it, seeds one blank answer per
 * question and makes it visible; the popup then reports ratings, text and dismissal through the
 * callbacks in SurveyPopupInfo. currentStep moves from 0 (first ratings) to 1 (follow-up) to 2
 * (result). At most one answer is uploaded, and the popup hides 1.5 s after a result, or at once
 * on dismiss.
 */
package app.core

import com.exam.feature.user_answers.domain.model.answer.AnswerItem
import com.exam.feature.user_answers.domain.model.answer.SurveyAnswer
import com.exam.feature.user_answers.domain.model.survey.Survey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SurveyController(
    private val viewModelScope: CoroutineScope,
    private val answerUserStorage: AnswerUserStorage,
    private val survey: Survey,
    private val surveyRepository: SurveyRepository,
    private val appVersion: String,
    private val userId: String,
    private val isPracticeMode: Boolean,
    private val isHazardMode: Flow<Boolean>,
) {

    private val loadingState = MutableStateFlow(false)
    private val currentStep = MutableStateFlow<Int>(0)
    private val answers = mutableListOf<AnswerItem>()
    private val comment = MutableStateFlow("")
    private var canSend = true
    private var submitted = false

    private val surveyState = SurveyPopupInfo(
        visible = loadingState.asStateFlow(),
        survey = survey,
        curPage = currentStep.asStateFlow(),
        comment = comment,
        onDismiss = ::finishSurvey,
        onSurveyEvent = ::pickEvent
    )

    fun getSurveyState(): SurveyPopupInfo = surveyState

    /**
     * Returns false and changes nothing when the flag is off, the id is "-1", practice mode is
     * off, hazard mode is currently true, or it has already run; otherwise it calls clearSurvey,
     * records the id as shown and opens the popup.
     */
    suspend fun submitSurvey(): Boolean {
        if (FeatureFlags.surveys.isDisabled() ||
            "-1" == survey.id || !isPracticeMode
        ) {
            return false
        }

        if (isHazardMode.first() || submitted) {
            return false
        }
        survey.questions.forEach {
            answers.add(AnswerItem(it.id))
        }

        surveyRepository.clearSurvey()
        answerUserStorage.addShowedSurveyId(survey.id)
        markSubmitted()
        return true
    }

    private fun finishSurvey() {
        if (submitted) {
            // The third answer carries the free-text comment, so surveys with two or fewer
            // questions keep none; a dismissal sends the answer as not positive unless one was
            // already sent.
            if (answers.size > 2) {
                answers[2].comment = comment.value
            }
            sendAnswer(false)
        }
        hideLoading()
    }

    private fun pickEvent(event: SurveyAction) {
        when (event) {
            is SurveyAction.RateAnswer -> {
                // A single-question survey goes to the result on its first rating.
                if (answers.size == 1) {
                    answers.get(event.index).score = event.score
                    showResultAfterDelay()
                } else {
                    answers.get(event.index).score = event.score
                    if (currentStep.value == 0) {
                        // Step 0 advances only after both first ratings are set (-1 means
                        // unrated), following a 400 ms pause.
                        if ((answers.get(0).score != -1 && answers.get(1).score != -1)) {
                            viewModelScope.launch {
                                delay(400)
                                currentStep.value = 1
                            }
                        }
                    } else if (currentStep.value == 1) {
                        // On step 1, only a score of 2 finishes here; any other score waits for a
                        // text answer or a dismissal.
                        if (event.score == 2) {
                            showResultAfterDelay()
                        }
                    }
                }
            }
            is SurveyAction.TextAnswer -> {
                if (answers.size > 2) {
                    answers[2].comment = event.text
                }
                showResultAfterDelay()
            }
        }
    }

    private fun showResultAfterDelay() {
        currentStep.value = 2
        sendAnswer(true)
        viewModelScope.launch {
            delay(1500)
            hideLoading()
        }
    }

    private fun sendAnswer(positive: Boolean) {
        // canSend is never reset, so later calls, such as a dismissal after a result, upload
        // nothing.
        if (canSend) {
            canSend = false
            val answer = SurveyAnswer(survey.id, answers, appVersion, userId, positive)
            surveyRepository.uploadSurveyAnswer(answer)
        }
    }

    private fun markSubmitted() {
        submitted = true
        loadingState.value = true
        Analytics.logSurveyShown()
    }

    private fun hideLoading() {
        loadingState.value = false
    }
}
