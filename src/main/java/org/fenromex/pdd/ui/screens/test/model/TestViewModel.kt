/*
 * Runs one test session: it holds the question list, each question's answer state as LiveData, the
 * current index and the result list that the screen observes. start sets up the mode, helper,
 * banner and timer once, and load fills the questions, optionally restoring answers from a saved
 * result. setAnswers and finishQuestion record choices and statistics, then loadMoreQuestions
 * either moves the index or ends the test through onExamComplete, which publishes results. Answer
 * state lives in questionAnswers, which stateOf fills lazily; most other methods reach it with !!,
 * so a question must be added or looked up first.
 */
package org.fenromex.pdd.ui.screens.test.model

import android.app.Application
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.questions.Answer
import com.exam.data.questions.questions.Question
import com.exam.data.test.modes.TestMode
import app.core.AnswerState
import app.core.AppRegion
import app.core.BannerController
import app.core.ExpressHelper
import app.core.ExtraQuestionsLoader
import app.core.LicenseManager
import app.core.ModeInfo
import app.core.QuestionsRepository
import app.core.QuizModeInfo
import app.core.SessionManager
import app.core.Statistics
import app.core.StringRes
import app.core.TestScreenHelper
import app.core.UserSettings
import app.core.notifyChanged
import app.core.toExamSettings
import app.core.toQuizSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.result.model.ResultData
import org.fenromex.pdd.ui.screens.result.model.ResultQuestionInfo
import org.fenromex.pdd.ui.screens.test.helpers.TestTimer

class TestViewModel(
    private val app: Application,
    private val licenseManager: LicenseManager,
    private val expressHelper: ExpressHelper,
    private val questionsProvider: QuestionsRepository,
    private val statistics: Statistics
) : ViewModel() {
    private val questionsLive = MutableLiveData<List<Question>>()
    val questions: LiveData<List<Question>> = questionsLive
    /**
     * Keyed by Question instances, so lookups depend on Question's equality. setAnswers,
     * finishQuestion and markHintOpened read it with !! and throw for a question not yet added
     * through addQuestion, load or stateOf.
     */
    val questionAnswers = mutableMapOf<Question, MutableLiveData<AnswerState>>()

    private val currentIndexMutable = MutableLiveData(0)
    val currentIndex: LiveData<Int> = currentIndexMutable

    private val resultsLive = MutableLiveData<List<ResultQuestionInfo>>()
    val results: LiveData<List<ResultQuestionInfo>> = resultsLive

    /**
     * True after load receives ResultData. In that case loadMoreQuestions only steps forward and
     * appends nothing.
     */
    var hasResultData = false
        private set
    var testMode: TestMode = TestMode.Common
        private set
    private var started = false
    var quizInfo: ModeInfo? = null
        private set

    val helper = TestScreenHelper(app)
    val timer = TestTimer()
    val banner = BannerController(app, viewModelScope, currentIndex)
    private var currentQuestion: Question? = null

    private fun clearSession() {
        SessionManager.reset()
    }

    /**
     * Only the first call has any effect; later calls return at once. The session is reset before
     * the helper, quiz info, banner and timer are set up.
     */
    fun start(act: AppCompatActivity, testMode: TestMode) {
        if (started) return
        started = true
        this.testMode = testMode

        clearSession()

        helper.setup(act, testMode, licenseManager.isPremium())
        prepareQuiz()
        banner.start(testMode)

        timer.start(testMode)
    }

    fun prepareQuiz() {
        // quizInfo is non-null only in Quiz mode. Missing quiz settings count as not warmup.
        val isQuizWarmup = if (testMode == TestMode.Quiz) {
            val quizLicense = testMode.data?.toQuizSettings()
            QuizModeInfo(quizLicense?.isWarmup() == true)
        } else {
            null
        }
        quizInfo = isQuizWarmup
    }

    fun loadMoreQuestions() {
        val loader = ExtraQuestionsLoader(this, questionsProvider)
        // The lambda handles the questions the loader delivers. onExamComplete is passed as the
        // loader's second callback.
        loader.load({
            // When reviewing a saved result, this only advances by one, stopping at the last
            // question.
            if (hasResultData) {
                val index = currentIndex.value!!
                val allQuestions = questions.value!!
                if (index < allQuestions.size - 1) {
                    val curIndex = currentIndexMutable.value!!
                    currentIndexMutable.value = curIndex + 1
                }
                return@load
            }

            // Appended questions get fresh state through addQuestion, and 300 is added to the
            // timer's remaining value: for example, 120 left becomes 420.
            if (it.isNotEmpty()) {
                questionsLive.value = questionsLive.value!! + it
                it.forEach { addQuestion(it) }

                val timeLeft = timer.remaining.value!!
                timer.setRemaining(timeLeft + 300)
                Toast.makeText(app, app.getString(StringRes.extraQuestionsAdded, it.size), Toast.LENGTH_SHORT).show()
            }

            // In modes that allow moving between questions, this goes to the next question if it
            // is unanswered. Otherwise it searches the whole list.
            if (testMode.canChangeQuestion) {
                val index = currentIndex.value!!
                val allQuestions = questions.value!!
                if (index < allQuestions.size - 1) {
                    val nextQuestion = questions.value!![currentIndex.value!! + 1]
                    val statusOnNext = stateOf(nextQuestion).value!!
                    if (!statusOnNext.answered) {
                        val curIndex = currentIndexMutable.value!!
                        currentIndexMutable.value = curIndex + 1
                        return@load
                    }
                }
                // Jump to the first unanswered question, or -1 when all are answered
                currentIndexMutable.value = if (!hasResultData) {
                    questions.value!!.indexOfFirst { question ->
                        stateOf(question).value!!.answered.not()
                    }
                } else {
                    0
                }
            } else {
                // In fixed-order modes, the last question sends the user back to the first
                // unanswered one. The test completes only when none are left.
                val index = currentIndex.value!!
                val allQuestions = questions.value!!
                val isLastQuestion = index == allQuestions.size - 1
                if (isLastQuestion) {
                    val filledIndex = allQuestions.indexOfFirst { question ->
                        stateOf(question).value!!.answered.not()
                    }
                    if (filledIndex != -1) {
                        currentIndexMutable.value = filledIndex
                        return@load
                    } else {
                        onExamComplete()
                        return@load
                    }
                }

                // In Marathon a wrong answer keeps the index, so nextOrFinish can end the run.
                // Every other mode advances, for example from index 4 to 5.
                val currentQuestion = allQuestions[currentIndex.value!!]
                val statusOnNext = stateOf(currentQuestion).value!!
                val correct = currentQuestion.isCorrect(statusOnNext.answers)
                if (testMode != TestMode.Marathon || correct) {
                    val index = currentIndexMutable.value!!
                    currentIndexMutable.value = index + 1
                }
            }
        }, ::onExamComplete)
    }

    /**
     * InternalExam takes hints from its exam settings and defaults to false when they are absent.
     * Other modes use the user preference.
     */
    fun hintsEnabled() = if (testMode == TestMode.InternalExam) {
        val hintsOnLicense = testMode.data?.toExamSettings()
        hintsOnLicense?.showsHints() ?: false
    } else {
        UserSettings.hintsEnabled(app)
    }

    /**
     * Tapped answers toggle in and out of the selection, and nothing changes once the question is
     * answered. In single-answer regions the selection is cleared first, so tapping A while {A} is
     * held gives {A} again, not {}.
     */
    fun setAnswers(question: Question, answers: List<Answer>) {
        currentQuestion = question
        val state = questionAnswers[question]!!.value!!
        if (state.answered) return

        if (!AppRegion.allowsMultipleAnswers()) {
            state.answers.clear()
        }
        answers.forEach {
            if (state.answers.contains(it)) {
                state.answers.remove(it)
            } else {
                state.answers.add(it)
            }
        }

        // Decides whether a selection finishes the question at once or waits for an explicit
        // confirmation. If it waits, observers are only notified of the new selection.
        val autoHint = AppRegion.checksOnSelect() ||
                AppRegion.checksOnTap() ||
                AppRegion.checksWithoutHint() ||
                ((AppRegion.checksUnlessConfirm() || AppRegion.allowsMultipleAnswers()) && !UserSettings.confirmAnswerEnabled(app))

        if (autoHint) {
            finishQuestion(question)
        } else {
            questionAnswers[question]!!.notifyChanged()
        }
    }

    fun finishQuestion(question: Question) {
        val answersOnQuestion = questionAnswers[question]!!.value!!
        answersOnQuestion.answered = true
        val correct = question.isCorrect(answersOnQuestion.answers)

        // UkVideos answers are never recorded in statistics or the express helper.
        if (testMode != TestMode.UkVideos) {
            statistics.saveAnswer(question, correct)
            if (correct) {
                statistics.addCorrect(question)
                expressHelper.onCorrectAnswer(question)
            } else {
                statistics.addWrong(question)
                expressHelper.onWrongAnswer(question)
            }
        }

        val preferences = UserSettings
        val skipDelay = preferences.skipAnswerDelay(app)
        val stayOnWrong = preferences.stayOnWrongAnswer(app)
        // A wrong answer with confirmation-style settings stays on screen, showing the hint unless
        // the region checks without one. Any other outcome advances after 400 ms, or immediately
        // when the delay is skipped.
        if (!correct && testMode.showRightAnswers && !skipDelay && stayOnWrong) {
            if (!AppRegion.checksWithoutHint()) {
                answersOnQuestion.hintShown = true
            }
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                delay(if (skipDelay) 0 else 400)
                loadMoreQuestions()
            }
        }
        // Runs in both branches, so observers always see the answered flag.
        questionAnswers[question]!!.notifyChanged()
    }

    /**
     * Marathon ends at the first wrong answer. Other modes move on through loadMoreQuestions.
     */
    fun nextOrFinish() {
        val question = questions.value!![currentIndex.value!!]
        val state = stateOf(question).value!!
        val correct = question.isCorrect(state.answers)
        if (testMode != TestMode.Marathon || correct) {
            loadMoreQuestions()
        } else {
            onExamComplete()
        }
    }

    fun onExamComplete() {
        // Marathon results cover only answered questions, because the run can stop early. Other
        // modes report every question, including unanswered ones.
        val questionsToConsider = if (testMode != TestMode.Marathon) {
            questions.value!!
        } else {
            questions.value!!.filter { stateOf(it).value!!.answered }
        }
        resultsLive.value = questionsToConsider.map {
            val state = stateOf(it).value!!
            ResultQuestionInfo(it.id, state.answers, it.isCorrect(state.answers), state.hintShown)
        }
    }

    fun markHintOpened(question: Question) {
        val state = questionAnswers[question]!!.value!!
        state.hintShown = true
        questionAnswers[question]!!.notifyChanged()
    }

    fun setCurrentIndex(index: Int) {
        currentIndexMutable.value = index
    }

    /**
     * Never returns an empty holder: an unknown question gets a default AnswerState, which is
     * stored for later calls.
     */
    fun stateOf(question: Question): LiveData<AnswerState> = if (question in questionAnswers) {
        questionAnswers[question]!!
    } else {
        val state = MutableLiveData(AnswerState())
        questionAnswers[question] = state
        questionAnswers[question]!!
    }

    /**
     * Requires questions to be loaded; it throws while the list is still null.
     */
    fun correctQuestions() = questions.value!!.filter {
        it.isCorrect(stateOf(it).value!!.answers)
    }

    /**
     * Replaces any existing state for the question. The hint default is evaluated at call time
     * from hintsEnabled.
     */
    fun addQuestion(question: Question, hint: Boolean = hintsEnabled()) {
        if (hint) question.showHint()
        val showInfo = UserSettings.showInfoByDefault(app) && testMode.showRightAnswers
        val state = AnswerState().also { if (showInfo) it.hintShown = true }
        questionAnswers[question] = MutableLiveData(state)
    }

    /**
     * Fills the list only while it is null or empty, so a repeated call keeps the current session.
     * Notifying the index makes observers re-emit in every case.
     */
    fun load(questions: List<Question>, data: ResultData?) {
        hasResultData = data != null
        if (questionsLive.value.isNullOrEmpty()) {
            questionsLive.value = questions
            questions.forEach {
                // Hints are off when restoring a result, since its answers are already revealed.
                addQuestion(it, hintsEnabled() && data == null)
                // Restore the answers saved in the result
                data?.let { data ->
                    questionAnswers[it]!!.value!!.let { question ->
                        val result = data.questions.firstOrNull { r -> r.questionId == it.id }!!
                        // Every loaded question must have an entry in the result. Otherwise
                        // firstOrNull returns null and !! throws.
                        question.answers.addAll(result.answers)
                        question.answered = true
                        question.hintShown = true
                    }
                }
            }
        }
        currentIndexMutable.notifyChanged()
    }
}
