/*
 * Drives a question problem report screen: reportState holds the current page plus one info object
 * per page, and each page's answer callbacks either move to another page or send a report. From
 * the main page the user picks media, texts or other. The specific choices call sendReport, while
 * the other choices lead to a free text page whose send button reports the typed text. sendReport
 * records the problem for the question passed to setQuestion, switches to the sending page and
 * fires sentEvent after a delay. Every close button fires sentEvent directly.
 */
package app.core

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.questionproblem.QuestionProblemReportException
import org.fenromex.pdd.ui.screens.questionproblem.QuestionProblemReportException.ProblemType

class ReportViewModel(private val app: Application) : AndroidViewModel(app) {
    /**
     * The page callbacks are lambdas and method references that only run on user action after
     * construction, so they can use fields declared below this initializer.
     */
    val reportState = QuestionProblemScreenInfo(
        page = mutableStateOf(QuestionPage.Main),
        mainPageInfo = MainPageInfo(
            title = app.getString(StringResources.mainPageMessage),
            answers = listOf(
                app.getString(StringResources.mediaProblemItem) to { setStep(QuestionPage.MediaProblem) },
                app.getString(StringResources.textsProblemItem) to { setStep(QuestionPage.TextsProblem) },
                app.getString(StringResources.otherProblemItem) to { setStep(QuestionPage.Other) }
            ),
            onCloseClick = ::onClose
        ),
        mediaProblemPageInfo = MediaProblemPageInfo(
            title = app.getString(StringResources.mediaPageMessage),
            answers = listOf(
                app.getString(StringResources.mediaDownloadItem) to { sendReport(ProblemType.MediaDownload) },
                app.getString(StringResources.mediaBadQualityItem) to { sendReport(ProblemType.MediaBadQuality) },
                app.getString(StringResources.mediaMismatchItem) to { sendReport(ProblemType.MediaDoesNotMatchQuestion) },
                app.getString(StringResources.mediaOtherItem) to { setStep(QuestionPage.Other) }
            ),
            onCloseClick = ::onClose
        ),
        textsProblemPageInfo = TextsProblemPageInfo(
            title = app.getString(StringResources.textsPageMessage),
            answers = listOf(
                app.getString(StringResources.questionTextItem) to { sendReport(ProblemType.QuestionText) },
                app.getString(StringResources.answerErrorItem) to { sendReport(ProblemType.QuestionAnswer) },
                app.getString(StringResources.hintItem) to { sendReport(ProblemType.QuestionHint) },
                app.getString(StringResources.textsOtherItem) to { setStep(QuestionPage.Other) }
            ),
            onCloseClick = ::onClose
        ),
        otherPageInfo = OtherPageInfo(
            title = app.getString(StringResources.otherPageMessage),
            input = mutableStateOf(""),
            inputPlaceholder = app.getString(StringResources.otherInputPlaceholder),
            onInputChange = ::onUserInputChange,
            onSendClick = ::onSendClick,
            onCloseClick = ::onClose
        ),
        sendingPageInfo = SendingPageInfo(
            title = app.getString(StringResources.sendingMessage),
            onClick = ::onClose
        )
    )

    /**
     * Must be set through setQuestion before any report is sent, because sendReport asserts it is
     * non-null.
     */
    private var currentQuestion: Question? = null
    private val sentEventMutable = MutableLiveData<Unit>()
    /**
     * Emits Unit whenever the screen should close, either from a close click or after sending.
     */
    val sentEvent: LiveData<Unit> = sentEventMutable

    private fun onClose() {
        sentEventMutable.value = Unit
    }

    private fun onSendClick() {
        // Sends the text currently in the input state, which onUserInputChange keeps up to date.
        sendReport(ProblemType.Other(reportState.otherPageInfo.input.value))
    }

    private fun onUserInputChange(str: String) {
        reportState.otherPageInfo.input.value = str
    }

    private fun setStep(step: QuestionPage) {
        reportState.page.value = step
        if (step == QuestionPage.Sending) {
            // Close the screen once the sending page has been visible for a moment
            viewModelScope.launch {
                // 2200 ms keeps the sending page on screen before the close event is emitted; the
                // coroutine is cancelled if the ViewModel is cleared first.
                delay(2200L)
                onClose()
            }
        }
    }

    private fun sendReport(problemType: ProblemType) {
        QuestionProblemReportException.record(
            question = currentQuestion!!,
            type = problemType
        )
        setStep(QuestionPage.Sending)
    }

    fun setQuestion(question: Question) {
        currentQuestion = question
    }
}
