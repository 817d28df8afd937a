/*
 * Backs the test result screen. It turns one TestResult into a ResultScreenInfo made of section
 * builders and controllers, and it exposes three nullable one-shot StateFlows: result actions such
 * as close, share, open store or open settings; button presses; and popups. The UI resets each
 * flow through its clear method after handling it. Construction order matters: property
 * initializers and the two init blocks run top to bottom. The first block picks at most one
 * feedback prompt; the second subscribes to popups and logs analytics. For passed tests and
 * onboarding, it also launches a leaderboard rank update.
 */
package app.core

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Dagger supplies most dependencies. testModeResult, appVersion and userId come from Factory at
 * creation time.
 */
class TestResultViewModel @AssistedInject constructor(
    @Assisted private val testModeResult: TestResult,
    dailyStreakRepository: DayPassedTracker,
    learningPlanRepository: PlanRepository,
    private val resultStorage: AppPreferences,
    resultPopupManager: ResultPopupManager,
    private val leaderboardRepository: LeaderboardRepository,
    private val appsFlyerAnalytics: ResultsEventTracker,
    ticketsRepository: TicketsRepository,
    offlineModeStorage: UserMessageStore,
    answerUserStorage: AnswerUserStorage,
    appInfo: AppInfo,
    @Assisted("appVersion") private val appVersion: String,
    @Assisted("userId") private val userId: String,
    surveyRepository: SurveyRepository,
    statistics: StatisticsRepository,
    hazardMainDataStorage: DataStorage
) : ViewModel() {

    /**
     * Null means no pending action. Callers set a value through the private helpers below, and the
     * UI must call clearResultState so the same action is not handled twice.
     */
    private val _resultState: MutableStateFlow<ResultAction?> =
        MutableStateFlow(null)
    val resultStateFlow = _resultState.asStateFlow()

    private val _buttonState = MutableStateFlow<ResultScreenButton?>(null)
    val buttonStateFlow = _buttonState.asStateFlow()

    private val _popupState = MutableStateFlow<PopupEvent?>(null)
    val popupStateFlow = _popupState.asStateFlow()

    /**
     * The capture result comes back through showBitmap and becomes a Share action.
     */
    private val shareButtonController = ScreenshotInfo(::showBitmap)

    private val dailyStreakController = DailyStreakViewModel(
        dailyStreakRepository = dailyStreakRepository,
        scope = viewModelScope
    )

    private val npsSurveyController = NpsSurvey(
        viewModelScope = viewModelScope,
        answerUserStorage = answerUserStorage,
        surveyRepository = surveyRepository,
        appInfo = appInfo,
        appVersion = appVersion,
        userId = userId,
        completedTestsCount = statistics.countCompleteTests(),
        answeredQuestionsCount = statistics.getAnsweredCount(),
        isPracticeMode = !isExamOrPractice(testModeResult)
    )

    private val rateAppController = RateAppController(
        viewModelScope = viewModelScope,
        answerUserStorage = answerUserStorage,
        surveyRepository = surveyRepository,
        appInfo = appInfo,
        appVersion = appVersion,
        userId = userId,
        onLimitReached = { showResultLimit() },
        completedTestsCount = statistics.countCompleteTests(),
        answeredQuestionsCount = statistics.getAnsweredCount(),
        isPracticeMode = !isExamOrPractice(testModeResult)
    )

    private val surveyController = SurveyController(
        viewModelScope = viewModelScope,
        answerUserStorage = answerUserStorage,
        survey = surveyRepository.getCurrentSurvey().copy(),
        surveyRepository = surveyRepository,
        appVersion = appVersion,
        userId = userId,
        isPracticeMode = isExamOrPractice(testModeResult),
        isHazardMode = hazardMainDataStorage.observeShowResultHint()
    )

    private var inAppReviewController = InAppReviewHelper(
        testModeResult = testModeResult,
        ticketsRepository = ticketsRepository,
        testInteractorsResultStorage = resultStorage,
        onEvent = { updateResultState(it) }
    )

    /**
     * Since initializers run in declaration order, this block runs before topBarBuilder, uiState
     * and the second init block exist. It relies only on the four controllers declared above it.
     */
    init {
        // At most one prompt is shown: NPS survey, rate app, survey, otherwise the in-app review
        viewModelScope.launch {
            if (npsSurveyController.showIfNeeded()) return@launch
            if (rateAppController.showIfNeeded()) return@launch
            if (surveyController.submitSurvey()) return@launch
            inAppReviewController.requestReview()
        }
    }

    private val topBarBuilder = TopBarSectionBuilder(
        testResult = testModeResult,
        onBackButtonClick = { onBackClick() },
        showShareButton = { showShareButton() }
    )

    private val testModeResultMapper = TestModeResultMapper(
        testModeResult = testModeResult
    )

    private val testResultCollector = TestResultRows(testModeResult)

    private val resultButtonsBuilder = ResultButtonsBuilder(
        testModeResult = testModeResult,
        updateButtonState = { updateButtonState(it) }
    )

    private val learningPlanController = LearningPlanViewModel(
        learningPlanRepository = learningPlanRepository,
        scope = viewModelScope
    )

    /**
     * Starts eagerly with null, so the UI sees null until the storage flow emits its first value.
     */
    private val _shouldShowScroll = resultStorage.shouldShowScrollFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val downloadController = DownloadController(
        offlineModeStorage = offlineModeStorage,
        viewModelScope = viewModelScope,
        showOfflineResult = { showOfflineResult() },
        testModeResult = testModeResult
    )

    /**
     * True for every result type except Express and Exam. For example, a Common ticket result gets
     * the card form, while an Exam does not.
     */
    private val cardForm = testModeResult !is TestResult.Express &&
            testModeResult !is TestResult.Exam

    /**
     * Recomputed whenever the streak section's visibility changes. A Common result always shows
     * ticketDetails with its ticket number as the argument (ticketsNumber 7 gives "7"). Other
     * results show streakDetails only while the streak section is visible, and null otherwise.
     */
    private val details = dailyStreakController.sectionInfo.visible
        .map {
            when (testModeResult) {
                is TestResult.Common -> TextResource.ResourceTextValue(
                    resourceId = LabelResourceIds.ticketDetails,
                    jArgs = listOf(testModeResult.ticketsNumber.toString()),
                )

                else -> if (it) TextResource.ResourceTextValue(LabelResourceIds.streakDetails) else null
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Built once, at construction. Sections that change over time are carried as flows or
     * controller state inside it, not by replacing this object.
     */
    val uiState = ResultScreenInfo(
        topBarSectionInfo = topBarBuilder.build(),
        illustrationWithTextSectionInfo = testModeResultMapper.getResult(),
        infoRowsSectionInfo = testResultCollector.result,
        buttonsSectionInfo = resultButtonsBuilder.build(),
        screenshotInfo = shareButtonController,
        dailyStreakSectionInfo = dailyStreakController.sectionInfo,
        textTodayAgendaSectionInfo = learningPlanController.uiState,
        shouldShowScroll = _shouldShowScroll,
        onHorizontalScrollHintShown = { onHorizontalScrollHintShown() },
        offlineModeSectionInfo = downloadController.uiHolder,
        infoRowsTitle = details,
        npsPopupSectionInfo = npsSurveyController.getState(),
        rateSectionInfo = rateAppController.getUiState(),
        surveyPopupSectionInfo = surveyController.getSurveyState(),
        cardForm = cardForm
    )

    /**
     * Runs after uiState is assigned. Each popup emitted for this result overwrites the current
     * popup state until clearPopupState resets it to null.
     */
    init {
        resultPopupManager.run {
            observe(testModeResult) { result ->
                _popupState.update { result }
            }
        }
        trackResultAndStartStreak()
    }

    fun clearResultState() {
        _resultState.update { null }
    }

    /**
     * Launched on a new IO scope rather than viewModelScope, so the write is not cancelled when
     * the ViewModel is cleared.
     */
    private fun onHorizontalScrollHintShown() = CoroutineScope(Dispatchers.IO).launch {
        resultStorage.setShouldShowScroll(false)
    }

    fun clearPopupState() {
        _popupState.update { null }
    }

    /**
     * Re-runs the survey check. The returned Boolean is ignored here, unlike in the first init
     * block.
     */
    fun refreshSurveyState() {
        viewModelScope.launch { surveyController.submitSurvey() }
    }

    fun clearButtonState() {
        _buttonState.update { null }
    }

    fun onBackClick() {
        _resultState.update { ResultAction.Close }
    }

    /**
     * True for either hazard perception type. It feeds the isPracticeMode arguments above: NPS and
     * rate-app receive the negation, while SurveyController receives the value as is.
     */
    private fun isExamOrPractice(testModeResult: TestResult) =
        testModeResult is TestResult.HazardPerceptionExam
                || testModeResult is TestResult.HazardPerceptionClip

    private fun showShareButton() {
        shareButtonController.isCapturing.value = true
    }

    private fun updateButtonState(button: ResultScreenButton) {
        _buttonState.update { button }
    }

    private fun showOfflineResult() {
        _resultState.update { ResultAction.OpenSettings }
    }

    private fun updateResultState(it: ResultAction) {
        _resultState.update { it }
    }

    /**
     * Called once per ViewModel, from the second init block. Hazard results log their points and
     * mistaps under a practice or exam type, and every other result logs the generic test
     * counters.
     */
    private fun trackResultAndStartStreak() {
        appsFlyerAnalytics.incrementShownCount()

        when (testModeResult) {
            is TestResult.HazardPerceptionClip -> Analytics.logHazardsResultsOpened(
                hashMap = hashMapOf(
                    "type" to "practice",
                    "right_answer_practice" to testModeResult.points,
                    "video_number" to testModeResult.clipNumber,
                    "mistaps" to testModeResult.misclicks
                )
            )

            is TestResult.HazardPerceptionExam -> Analytics.logHazardsResultsOpened(
                hashMap = hashMapOf(
                    "type" to "exam",
                    "exam_result" to testModeResult.points,
                    "mistaps" to testModeResult.misclicks
                )
            )

            else -> Analytics.logTestResultsOpened(
                testModeResult.questionsCount,
                testModeResult.showHintCount,
                testModeResult.rightQuestionsCount,
                testModeResult.wrongQuestionsCount,
                testModeResult.timeInSeconds,
                testModeResult.analyticsName
            )
        }

        // Failed tests stop here, but Onboarding continues even if testPassed is false.
        if (!testModeResult.testPassed && testModeResult !is TestResult.Onboarding) return

        // Onboarding gives 3 points. A passed test with 12 questions gives 5, and a passed test
        // with 8 questions gives 0, yet updateRank is still launched with that 0.
        val rankPoints = when {
            testModeResult is TestResult.Onboarding -> 3
            testModeResult.questionsCount >= 10 -> 5
            else -> 0
        }

        // Runs on a new IO scope, so the rank update outlives the ViewModel.
        CoroutineScope(Dispatchers.IO).launch {
            LeaderboardRankUpdater.updateRank(leaderboardRepository, rankPoints)
        }
    }

    private fun showBitmap(bitmap: Bitmap) {
        _resultState.update { ResultAction.Share(bitmap) }
    }

    private fun showResultLimit() {
        _resultState.update { ResultAction.OpenStore }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            testModeResult: TestResult,
            @Assisted("appVersion") appVersion: String,
            @Assisted("userId") userId: String
        ): TestResultViewModel
    }
}
