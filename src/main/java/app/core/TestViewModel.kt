/*
 * Runs one test session. During construction it reads the mode and any saved result from the test
 * repository, starts the timer and speech tracker, and rebuilds the question list, giving each
 * question a state that holds its selected answers and its checked and hint flags. Answers go
 * through toggleAnswers and onQuestionAnswered, which record statistics and then either open hints
 * or move on through checkAdditionalQuestions. There a completion checker either supplies extra
 * questions so navigation can advance, or finishes the test. Finishing builds a saved result from
 * the question states, stores and syncs it, and publishes it through savedResultFlow.
 */
package app.core

import android.app.Application
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.questions.Answer
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * adsManager and selnodexRepository are used only to build adsHelper, so they are not kept as
 * properties.
 */
class TestViewModel(
    private val app: Application,
    private val expressHelper: ExpressHelper,
    private val questionsProvider: QuestionsProvider,
    adsManager: AdsManager,
    private val statistics: StatisticsRepository,
    private val testRepository: TestRepository,
    private val leaderboardRepository: LeaderboardRepository,
    private val ticketsRepository: TicketsRepository,
    private val themesRepository: ThemesRepository,
    private val learningPlanRepository: PlanRepository,
    private val settings: SettingsStore,
    selnodexRepository: SelnodexRepository
) : ViewModel() {

    /**
     * Non-null only in Quiz mode, where updateTestData sets it during init.
     */
    var testData: QuizHost? = null
        private set
    /**
     * Common holds only until setupTestMode replaces it with the repository's mode.
     */
    var testMode: TestMode = TestMode.Common
        private set

    /**
     * While true, visibleQuestionsFlow hides questions whose current selection is correct.
     */
    private val isLoading = MutableStateFlow(false)

    /**
     * Список вопросов в тесте. Мб изменяться во время прохождения теста
     */
    private val questionList = MutableStateFlow(listOf<Question>())

    /**
     * Флоу списка вопросов, которые видит пользователь
     */
    val visibleQuestionsFlow = questionList.combine(isLoading) { questions, isLoading ->
        if (isLoading) questions.filter {
            // For example, with three questions and one answered correctly, two stay visible while
            // loading. Calling getQuestionState here creates a state for any question that has
            // none yet.
            val state = getQuestionState(it)
            !it.isCorrectSelection(state.selectedAnswers.value)
        } else questions
    }.stateIn(viewModelScope, SharingStarted.Eagerly, questionList.value)

    /**
     * Keyed by Question, so lookups depend on Question equality. createQuestionState overwrites
     * the entry for its question, and getQuestionState falls back to it.
     */
    val questionStates = mutableMapOf<Question, QuestionState>()

    /**
     * Null until loadQuestions picks the first question, and filterNotNull keeps that null from
     * reaching observers.
     */
    private val currentQuestion = MutableStateFlow<Question?>(null)
    /**
     * Until a non-null current question arrives, this holds the provider's first question overall,
     * not the first question of this test.
     */
    val currentQuestionFlow = currentQuestion.filterNotNull().stateIn(
        scope = viewModelScope, started = SharingStarted.Eagerly,
        initialValue = questionsProvider.getAllQuestions().first()
    )

    /**
     * Stays null until onTestComplete publishes a result; prepareTest and onCleared treat null as
     * "no result yet".
     */
    private val savedResultState = MutableStateFlow<SavedTestData?>(null)
    val savedResultFlow = savedResultState.asStateFlow()

    /**
     * Created with no replay or buffer, so a value emitted while nothing is collecting is dropped.
     */
    private val events = MutableSharedFlow<Unit>()
    val eventFlow = events.asSharedFlow()

    val adsHelper = AdsHelper(adsManager, selnodexRepository)
    /**
     * When the timer expires it calls onTimerEnd; setupTestMode initializes it for the mode.
     */
    val timer = QuestionTimer(::onTimerEnd)
    val progressTracker = QuestionSpeech(app, settings)

    /**
     * Read from the repository while the object is constructed. When true, answers are not
     * shuffled on load and navigation only steps forward.
     */
    private val restored: Boolean = testRepository.mode is TestMode.AnswersReview

    /**
     * setupTestMode must run before loadQuestions, because shouldShuffle and createQuestionState
     * read testMode. The observer is attached first so the timer sees the first question.
     */
    init {
        observeCurrentQuestion()
        setupTestMode()
        loadQuestions()
    }

    /**
     * -1 when the current question is not in the visible list, for example after the loading
     * filter hides it.
     */
    val currentIndex get() = visibleQuestionsFlow.value.indexOf(currentQuestionFlow.value)
    val correctQuestions get() = visibleQuestionsFlow.value.filter {
        val state = getQuestionState(it)
        it.isCorrectSelection(state.selectedAnswers.value)
    }
    /**
     * In an internal exam the flag comes from the saved limit result; any other result type, or
     * none, gives false.
     */
    val shouldShuffle: Boolean get() = when (testMode) {
        TestMode.InternalExam -> (testRepository.result as? SavedTestLimit)?.shuffleAnswers == true
        else -> settings.state.shuffleAnswers
    }

    private fun observeCurrentQuestion() {
        // StateFlow drops equal consecutive values, so selecting the same question again does not
        // notify the timer.
        currentQuestionFlow.onEach { timer.onQuestionShown(it) }.launchIn(viewModelScope)
    }

    /**
     * The question must already have a state, or the !! throws. Once a question is checked,
     * further selections are ignored.
     */
    fun toggleAnswers(question: Question, newAnswers: List<Answer>) {
        val state = questionStates[question]!!
        if (state.isChecked.value) return

        // A single-answer question drops the earlier choice; a multi-answer one keeps it, so
        // each answer toggles against the selection built so far.
        if (question.rightAnswers.size <= 1) state.selectedAnswers.value = emptyList()

        // Each answer flips its membership. For example, a multi-answer selection [A] with
        // newAnswers [A, B] becomes [B].
        newAnswers.forEach { answer  ->
            state.selectedAnswers.value = state.selectedAnswers.value.toMutableList().apply {
                if (contains(answer)) remove(answer) else add(answer)
            }
        }

        // When answers must be confirmed and turbo mode is off, the answer stays unchecked until
        // onQuestionAnswered is called separately.
        val isConfirmRequired = settings.state.acceptAnswers
        if (isConfirmRequired && !settings.state.turboModeEnabled) return

        onQuestionAnswered(question)
    }

    fun onQuestionAnswered(question: Question) {
        // The event is emitted in its own coroutine, so collectors may receive it after the state
        // changes below.
        viewModelScope.launch { events.emit(Unit) }
        val state = questionStates[question]!!

        state.isChecked.value = true
        val isCorrect = question.isCorrectSelection(state.selectedAnswers.value)

        // A wrong answer stops the timer only under a per-question timer that is set to finish the
        // test when it ends.
        if (!isCorrect) {
            if (testMode.topBarSettings.timerConfig()?.type is TimerType.Question) {
                val timerType = testMode.topBarSettings.timerConfig()?.type as TimerType.Question
                if (timerType.finishTestOnEnd) {
                    timer.stopTimer()
                }
            }
        }

        // UkVideos answers change neither statistics nor express levels.
        if (testMode != TestMode.UkVideos) {
            statistics.saveAnswerCount(question, isCorrect)
            if (isCorrect) {
                statistics.saveSuccessQuestion(question)
                expressHelper.upgrade(question)
            } else {
                statistics.deleteFromSuccessQuests(question)
                expressHelper.downgrade(question)
            }
        }


        // The flow stops here with hints opened only when the answer is wrong, the mode shows
        // right answers, mistake review is on and turbo is off. Otherwise it advances after 600 ms
        // on the main dispatcher, or at once in turbo mode.
        val rightAnswersVisible = !isCorrect && testMode.showRightAnswers
        val hintsEnabled = settings.state.reviewMistakeAfterQuestion
        val autoClose = settings.state.turboModeEnabled

        if (rightAnswersVisible && !autoClose && hintsEnabled) {
            state.canShowHints.value = true
        } else {
            viewModelScope.launch(Dispatchers.Main) {
                delay(if (settings.state.turboModeEnabled) 0 else 600)
                checkAdditionalQuestions()
            }
        }
    }

    /**
     * In Marathon a wrong current selection ends the test; in every other case it takes the normal
     * advance path.
     */
    fun checkFinish() {
        val value = getQuestionState(currentQuestionFlow.value!!).selectedAnswers.value
        if (testMode == TestMode.Marathon && !currentQuestionFlow.value!!.isCorrectSelection(value)) {
            onTestComplete()
        } else {
            checkAdditionalQuestions()
        }
    }

    /**
     * The hint flag is set after the event is emitted, inside the same coroutine.
     */
    fun setQuestionFlagged(question: Question) {
        viewModelScope.launch {
            events.emit(Unit)
            questionStates[question]!!.canShowHints.value = true
        }
    }

    /**
     * position indexes the visible list, which can differ from questionList while loading.
     */
    fun selectQuestion(position: Int) {
        currentQuestion.value = visibleQuestionsFlow.value[position]
    }

    /**
     * The result is stored in the repository before prepareTest syncs it, and it is published to
     * savedResultState only after that sync.
     */
    private fun onTestComplete() = viewModelScope.launch {
        val result = buildTestResult()
        testRepository.setResult(result)
        prepareTest()
        savedResultState.value = result

        CoroutineScope(Dispatchers.IO).launch {
            // Elapsed time is multiplied by 60 when the debug flag is on and used as is otherwise.
            // The daily goal is recorded only when the first value from observeCompleted is false.
            val minutes = timer.elapsed.value * if (FeatureFlags.isDebug()) 60 else 1
            learningPlanRepository.recordWeeklyGoal(minutes)
            val firstActivity = learningPlanRepository.observeCompleted().first()
            if (!firstActivity) {
                learningPlanRepository.recordDailyGoal(correctQuestions.size)
            }
        }
    }

    /**
     * Requires a timer config for the mode. A per-question timer that does not finish the test
     * treats the current question as answered with whatever is selected.
     */
    private fun onTimerEnd() {
        when (val timerType = testMode.topBarSettings.timerConfig()!!.type) {
            TimerType.Test -> onTestComplete()
            is TimerType.Question -> {
                if (timerType.finishTestOnEnd) onTestComplete() else onQuestionAnswered(currentQuestionFlow.value!!)
            }
        }
    }

    /**
     * Marathon keeps only checked questions; other modes keep all visible ones. Each answer is
     * stored by its position in the question's current, possibly shuffled, answer list, so a
     * selected answer at position 2 becomes TestAnswer(2).
     */
    private fun buildTestResult(): SavedTestData {
        val questions = (if (testMode == TestMode.Marathon) visibleQuestionsFlow.value
            .filter { getQuestionState(it).isChecked.value }
        else visibleQuestionsFlow.value).map {
            TestQuestion(
                id = it.id,
                answers = getQuestionState(it).selectedAnswers.value.map { a -> TestAnswer(it.answers.indexOf(a)) },
                isRight = it.isCorrectSelection(getQuestionState(it).selectedAnswers.value)
            )
        }
        // Counts across the full questionList, not only the visible questions.
        val canReport = questionList.value.count { getQuestionState(it).canShowHints.value }
        val testData = testRepository.result!!
        // Every result type receives the same questions, elapsed time and hint count.
        return when (testData) {
            is TestData -> testData.withResults(questions, timer.elapsed.value, canReport)
            is ExpressSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is SavedTestLimit -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is QuizSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is TicketSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is ThemeSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is ThemePartSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )

            is ExtraSavedTestData -> testData.copy(
                questions = questions,
                testTime = timer.elapsed.value,
                showHintCount = canReport
            )
        }
    }

    val isRestored: Boolean
        get() = restored

    /**
     * Moves back to the first visible question, and List.first throws if that list is empty.
     */
    fun setLoading(value: Boolean) {
        isLoading.value = value
        currentQuestion.value = visibleQuestionsFlow.value.first()
    }

    fun showInterstitial(act: AppCompatActivity) {
        adsHelper.loadAd(act, testMode)
    }

    fun logTestStart() {
        Analytics.logQuestionsScreenOpened(testMode.analyticsName)
    }

    /**
     * Restores only into an empty list and only when a saved result exists. Saved indices are
     * resolved to Answer objects before createQuestionState may shuffle, so the selection survives
     * reordering. Any question with a saved answer is marked checked.
     */
    private fun loadQuestions() {
        val data = testRepository.result

        if (questionList.value.isEmpty() && data != null) {
            questionList.value = data.questions.map { questionsProvider.getQuestion(it.id) }

            questionList.value.forEach {
                val savedAnswers =
                    data.questions.find { answer -> answer.id == it.id }
                        ?.let { value ->
                            value.answers.map { id -> it.answers[id.index] }
                        }
                        ?: emptyList()
                createQuestionState(
                    question = it, shouldShuffle = shouldShuffle && !restored
                ).let { state ->
                    state.selectedAnswers.value = savedAnswers

                    state.isChecked.value = state.selectedAnswers.value.isNotEmpty()
                }
            }
        }

        /// ВОЗМОЖНО, НАДО ПРОВЕРИТЬ ОТВЕТЫ ПОЛЬЗОВАТЕЛЯ
        currentQuestion.value = questionList.value.first()
    }

    private fun setupTestMode() {
        // Construction fails if the repository holds no mode.
        testMode = testRepository.mode ?: throw IllegalStateException("Test mode is not set")
        logTestStart()
        updateTestData()
        progressTracker.start(testMode)
        timer.initialize(testMode)
    }

    private fun updateTestData() {
        // Quiz mode expects a QuizSavedTestData result, and the cast throws for any other type.
        testData = when (testMode) {
            TestMode.Quiz -> {
                val data = testRepository.result as QuizSavedTestData

                QuizManager(data.online)
            }
            else -> null
        }
    }

    /**
     * Shuffling reorders the question's own answers in place. The new state is registered in
     * questionStates and replaces any earlier one.
     */
    fun createQuestionState(
        question: Question,
        shouldShuffle: Boolean = this.shouldShuffle
    ): QuestionState {
        if (shouldShuffle) question.shuffleAnswers()

        // Hints start open only when auto-open is set and the mode shows right answers.
        val hintsVisible = settings.state.autoOpenHints && testMode.showRightAnswers

        return QuestionState().apply {
            if (hintsVisible) this.canShowHints.value = true
            questionStates[question] = this
        }
    }


    /**
     * A new checker is built on each call and reads this view model's state.
     */
    private fun checkAdditionalQuestions() {
        TestCompletionChecker(this, questionsProvider, ticketsRepository).checkTestCompletion(
            onTestNotComplete = ::onAdditionalQuestionsChecked,
            onTestComplete = ::onTestComplete
        )
    }

    private fun onAdditionalQuestionsChecked(additionalQuestions: List<Question>) {
        // In review, navigation only steps to the next visible question and stops at the last one.
        if (restored) {
            if (currentIndex < visibleQuestionsFlow.value.size - 1) {
                currentQuestion.value = visibleQuestionsFlow.value[currentIndex + 1]
            }
            return
        }

        if (additionalQuestions.isNotEmpty()) {
            // The extra questions are appended to the visible list, so questions hidden by the
            // loading filter also drop out of questionList.
            questionList.value = visibleQuestionsFlow.value + additionalQuestions
            additionalQuestions.forEach { question ->
                createQuestionState(question)
            }
            // Adds a fixed 300 for each batch, whatever its size.
            timer.resetRemaining(timer.remaining.value + 300)
            Toast.makeText(
                app, "+${additionalQuestions.size} вопросов за ошибку", Toast.LENGTH_SHORT
            ).show()
        }

        when {
            // In modes that allow changing question, navigation goes to the next question if it is
            // unchecked, otherwise to the first unchecked one. first throws if every question is
            // checked.
            testMode.canChangeQuestion -> {
                currentQuestion.value = when {
                    currentIndex < visibleQuestionsFlow.value.size - 1
                            && !(getQuestionState(visibleQuestionsFlow.value[currentIndex + 1]).isChecked.value)
                    -> visibleQuestionsFlow.value[currentIndex + 1]

                    else -> when {
                        restored -> visibleQuestionsFlow.value.first()
                        else -> visibleQuestionsFlow.value.first {
                            !getQuestionState(it).isChecked.value
                        }
                    }
                }
            }

            else -> {
                // At the last position it jumps back to the first unchecked question, or finishes
                // the test when none is left.
                if (currentIndex == visibleQuestionsFlow.value.size - 1) {
                    val index = visibleQuestionsFlow.value.indexOfFirst {
                        !getQuestionState(it).isChecked.value
                    }
                    if (index == -1) {
                        onTestComplete()
                        return
                    }
                    currentQuestion.value = visibleQuestionsFlow.value[index]
                    return
                }

                val value =
                    getQuestionState(currentQuestionFlow.value!!).selectedAnswers.value
                // A wrong Marathon answer keeps the user on the current question.
                if (testMode == TestMode.Marathon && !currentQuestionFlow.value!!.isCorrectSelection(
                        value
                    )
                ) {
                    return
                }
                currentQuestion.value = visibleQuestionsFlow.value[currentIndex + 1]
            }
        }
    }

    private suspend fun prepareTest() {
        // Review mode neither syncs results nor sends points.
        if (testMode is TestMode.AnswersReview) return

        if (savedResultFlow.value == null) {
            testRepository.setResult(buildTestResult())
        }

        // Syncs whatever result the repository holds, so it must be set first.
        ResultSyncer().syncResults(
            app,
            expressHelper,
            statistics,
            testMode,
            testRepository.result!!,
            ticketsRepository,
            themesRepository
        )

        // Points come from the correctly answered visible questions and are sent on the IO
        // dispatcher.
        if (testMode.autoSendLeaderboardPoints) {
            CoroutineScope(Dispatchers.IO).launch {
                LeaderboardPoints.send(
                    repository = leaderboardRepository, mode = testMode,
                    correctAnswers = correctQuestions.size
                )
            }
        }
    }

    /**
     * Position in the full list, which can differ from the visible position while loading.
     */
    fun getQuestionIndex(question: Question): Int {
        return questionList.value.indexOf(question)
    }

    /**
     * The first lookup creates a state, which may shuffle the question's answers.
     */
    fun getQuestionState(question: Question): QuestionState {
        return if (questionStates.containsKey(question))
            questionStates[question]!!
        else
            createQuestionState(question)
    }

    override fun onCleared() {
        super.onCleared()

        // A canceled test is logged only outside review and only when no result was published. The
        // speech tracker is stopped in every case.
        if (testMode !is TestMode.AnswersReview && savedResultFlow.value == null) {
            val questions = visibleQuestionsFlow.value
            Analytics.logCanceledTestInnerResults(
                questionsCount = questions.count { getQuestionState(it).isChecked.value },
                showHint = questions.count { getQuestionState(it).isHintUsed },
                correctQuestions = correctQuestions.size,
                falseQuestions = questions.count {
                    getQuestionState(it).let { state ->
                        state.isChecked.value && !it.isCorrectSelection(state.selectedAnswers.value)
                    }
                },
                seconds = timer.elapsed.value,
                typeOfTest = testMode.analyticsName
            )
        }

        progressTracker.stop()
    }
}
