/*
 * Starts each kind of test. Most start methods resolve Question objects through the provider, turn
 * them into TestQuestion entries and pass them with a TestMode to launchTest. launchTest writes
 * the mode and saved data into TestRepository, tags Crashlytics with the mode's analytics name and
 * opens TestActivity. The hazard paths instead store data in HazardSettings and open
 * HazardClipActivity. Several starters return false without launching when there is nothing to
 * run.
 */
package app.core

import android.app.Activity
import com.exam.data.questions.questions.Question
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import org.fenromex.pdd.ui.screens.hazardperception.HazardClipActivity
import org.fenromex.pdd.ui.screens.patroltest.PatrolTestActivity
import org.fenromex.pdd.ui.screens.test.TestActivity

class TestLauncher(
    val questionsProvider: QuestionsProvider,
    val expressHelper: ExpressHelper,
    val favoriteQuestionsManager: FavoriteQuestionsManager,
    val statistics: StatisticsRepository,
    val testRepository: TestRepository
) {
    /**
     * Keeps only questions whose media type is Video and launches them in UkVideos mode, even when
     * none match.
     */
    fun startVideoTest(act: Activity) {
        val videoQs = questionsProvider.getAllQuestions().filter { it.mediaInfo.mediaType == MediaType.Video }
        launchTest(act, TestMode.UkVideos, TestData(toTestQuestions(videoQs), 0, 0))
    }

    /**
     * Opens PatrolTestActivity directly, without touching TestRepository or Crashlytics.
     */
    fun openPatrolTest(act: Activity) {
        act.startActivityWithExtras(PatrolTestActivity::class.java)
    }

    fun startErrorsTest(act: Activity) {
        // Ids come from QuestionPicker using the activity and are resolved in the order returned,
        // under TestMode.Updated.
        val ids = QuestionPicker.loadUpdatedQuestionIds(act)
        val questions = ids.map { questionsProvider.getQuestion(it) }
        launchTest(act, TestMode.Updated, TestData(toTestQuestions(questions), 0, 0))
    }

    fun startFailedQuestionsTest(act: Activity): Boolean {
        val ids = statistics.getFailedQuestions()

        // Ids are shuffled before lookup, so each run asks them in a new order. map keeps the
        // size, so the emptiness check matches the id count.
        val questions = ids.shuffled().map { questionsProvider.getQuestion(it) }
        if (questions.isEmpty()) return false

        launchTest(act, TestMode.MyErrors, TestData(toTestQuestions(questions), 0, 0))
        return true
    }

    /**
     * Если список вопросов не задан или пуст, берёт вопросы по идентификаторам из QuestionPicker.
     */
    fun startAllQuestionsTest(act: Activity, questions: List<Question>? = null) {
        // An empty list is treated the same as null and falls back to QuestionPicker ids.
        val questions = if (questions.isNullOrEmpty()) {
            val ids = QuestionPicker.selectQuestions(questionsProvider)
            ids.map { questionsProvider.getQuestion(it) }
        } else {
            questions
        }
        launchTest(act, TestMode.Exam,
            TestData(toTestQuestions(questions), 0, 0)
        )
    }

    fun startTopicTest(act: Activity, level: KnowledgeLevel?): Boolean {
        // Passes the level, which may be null, together with ScanTuning.instance.smallBatch. The
        // result goes straight into toTestQuestions.
        val ids = expressHelper.getQuestions(level, ScanTuning.instance.smallBatch)

        if (ids.isEmpty()) return false

        // ExpressSavedTestData keeps the level as expressStatus next to the questions.
        launchTest(act, TestMode.Express,
            ExpressSavedTestData(toTestQuestions(ids), 0, 0, expressStatus = level)
        )
        return true
    }

    fun startFavoritesTest(act: Activity): Boolean {
        val questions = favoriteQuestionsManager.getIds().map { questionsProvider.getQuestion(it) }

        // With no favourites nothing is launched and false tells the caller.
        if (questions.isEmpty()) return false

        launchTest(act, TestMode.Favorites, TestData(toTestQuestions(questions), 0, 0))
        return true
    }

    fun startRandomTest(act: Activity) {
        // Ids from QuestionPicker.getDistinctIds, run under TestMode.Hard.
        val ids = QuestionPicker.getDistinctIds()
        val questions = ids.map { questionsProvider.getQuestion(it) }
        launchTest(act, TestMode.Hard, TestData(toTestQuestions(questions), 0, 0))
    }

    /**
     * @param questions если не задан или пуст, берутся случайные вопросы в количестве data.questionCount
     */
    fun startTimedTest(act: Activity, data: InternalExamData, questions: List<Question>? = null) {
        val qs = if (questions.isNullOrEmpty()) {
            // take returns the whole pool when questionCount exceeds it (40 of 30 gives 30). It
            // throws IllegalArgumentException for a negative count.
            questionsProvider.getAllQuestions().shuffled().take(data.questionCount)
        } else {
            questions
        }
        val testMode = TestMode.InternalExam
        testMode.hasHints = data.showHints
        // Hints and the timer factory are put on the mode before launchTest hands it to the
        // repository. The timer is passed as a lambda around createTimerConfig.
        testMode.topBarSettings.setTimerConfig { createTimerConfig(data) }

        // SavedTestLimit carries the exam limits next to the questions: count, error limit, hints,
        // shuffling and time.
        launchTest(act, testMode,
            SavedTestLimit(
                toTestQuestions(qs),
                0,
                0,
                questionCount = data.questionCount,
                errorsCount = data.errorsCount,
                showHints = data.showHints,
                shuffleAnswers = data.shuffleAnswers,
                testTimeMinutes = data.testTimeMinutes
            )
        )
    }

    fun resetAndStartTest(act: Activity) {
        // Stats are cleared with an empty callback, and the launch goes ahead without using it.
        statistics.clearStats {}
        val allQuestions = questionsProvider.getAllQuestions().shuffled()
        launchTest(act, TestMode.Marathon, TestData(toTestQuestions(allQuestions), 0, 0))
    }

    fun startHazardClipTest(
        act: Activity, analyticsFrom: String, id: Int,
        hazardTestDataStorage: HazardSettings, hazardFileFileDownloadRepository: ResultRepository, hazardClipsListStorage: ClipsListStorage
    ): Boolean {
        // Looks up the clip by id. Returns false without starting when its video file is not
        // enabled in the download repository.
        if (!hazardFileFileDownloadRepository.isEnabled(hazardClipsListStorage.findClip(id).videoFileName)) {
            return false
        }
        // The mode goes to TestRepository but the clip data goes to HazardSettings. Both are set
        // before HazardClipActivity starts.
        testRepository.setMode(TestMode.HazardPerceptionClip)
        hazardTestDataStorage.storeData(HazardTestData(listOf(HazardClipData(id, emptyList(), 0)), false))
        HazardClipActivity.start(act, analyticsFrom)
        return true
    }

    fun startHazardClipsTest(
        act: Activity, analyticsFrom: String, clipIds: List<Int>,
        hazardTestDataStorage: HazardSettings, hazardFileDownloadRepository: ResultRepository, hazardClipsListStorage: ClipsListStorage
    ): Boolean {
        // The whole exam is refused if any listed clip's video is not enabled. With an empty
        // clipIds, any() is false, so an empty exam is stored and started.
        if (clipIds.map { hazardClipsListStorage.findClip(it) }.any { !hazardFileDownloadRepository.isEnabled(it.videoFileName) }) {
            return false
        }
        testRepository.setMode(TestMode.HazardPerceptionExam)
        hazardTestDataStorage.storeData(HazardClipsTestData(clipIds.map { HazardClipData(it, emptyList(), 0) }, false))
        HazardClipActivity.start(act, analyticsFrom)
        return true
    }

    fun openHazardReview(act: Activity, hazardTestDataStorage: HazardSettings) {
        // Uses the hazard data stored last. Single-clip data maps to HazardPerceptionClip and
        // multi-clip data to HazardPerceptionExam.
        val data = hazardTestDataStorage.currentData()
        val mode = when (data) {
            is HazardTestData -> TestMode.HazardPerceptionClip
            is HazardClipsTestData -> TestMode.HazardPerceptionExam
        }
        // AnswersReview wraps the original mode.
        testRepository.setMode(TestMode.AnswersReview(mode))
        // copy changes only reviewAnswers to true. The copy is stored back before the activity
        // opens with analytics source "review".
        when (data) {
            is HazardTestData -> data.copy(reviewAnswers = true)
            is HazardClipsTestData -> data.copy(reviewAnswers = true)
        }.let {
            hazardTestDataStorage.storeData(it)
        }
        HazardClipActivity.start(act, "review")
    }

    fun startQuizTest(act: Activity, multipleAnswers: Boolean) {
        // At most 10 random questions, or fewer if the pool is smaller.
        val questions = questionsProvider.getAllQuestions().shuffled().take(10)
        val testMode = TestMode.Quiz
        testMode.topBarSettings.setTimerConfig { createQuizTimerConfig(multipleAnswers) }
        val analyticsMode = if (multipleAnswers) "quiz_multi" else "quiz_single"
        // Timer and analytics name must be set before launchTest, which reads analyticsName for
        // the Crashlytics key. So "quiz_multi" or "quiz_single" is what gets recorded.
        testMode.analyticsName = analyticsMode
        launchTest(act, testMode,
            QuizSavedTestData(
                toTestQuestions(questions),
                testTime=0,
                showHintCount=0,
                botRightAnswersCount=0,
                online=false
            )
        )
    }

    fun startPresetTest(act: Activity, themeNum: Int, questionIds: List<Int>) {
        val questions = questionIds.map { questionsProvider.getQuestion(it) }
        // Theme mode keeps themeNum in ThemeSavedTestData.
        val themestate = ThemeSavedTestData(toTestQuestions(questions), 0, 0, themeNumber=themeNum)
        launchTest(act, TestMode.Theme, themestate)
    }

    fun startSelectedTest(act: Activity, themeNum: Int, questionIds: List<Int>) {
        val questions = questionIds.map { questionsProvider.getQuestion(it) }
        // themeNum is passed positionally, and the run uses ThemeMistakes mode.
        val themestate = ExtraSavedTestData(toTestQuestions(questions), 0, 0, themeNum)
        launchTest(act, TestMode.ThemeMistakes, themestate)
    }

    /**
     * Тест по диапазону
     */
    fun startRangeTest(act: Activity, themeNum: Int, rangeNum: Int, questionIds: List<Int>) {
        val questions = questionIds.map { questionsProvider.getQuestion(it) }
        // Keeps both the theme and range numbers with the questions.
        val themestate = ThemePartSavedTestData(toTestQuestions(questions), 0, 0, themeNumber=themeNum, themePartNumber=rangeNum)
        launchTest(act, TestMode.ThemePart, themestate)
    }

    fun startTicketTest(act: Activity, ticketsRepository: TicketsRepository, ticketNumber: Int) {
        // first throws NoSuchElementException when no ticket has this number.
        val ticket = ticketsRepository.tickets.first { it.number == ticketNumber }
        var questions = ticket.questions.map { id -> questionsProvider.getQuestion(id) }

        val settings = TicketSettings.instance
        // При неполном билете в тест передаётся только выбранный диапазон вопросов
        if (!settings.isFullTicket()) {
            // subList excludes the end index: startIndex 0 and endIndex 10 keep questions 0 to 9.
            // Indexes outside the list throw IndexOutOfBoundsException.
            questions = questions.subList(settings.startIndex(), settings.endIndex())
        }
        // Full tickets run in Common mode and partial ones in Filter. Either way the saved data
        // keeps the ticket number.
        val mode = if(settings.isFullTicket()) {
            TestMode.Common
        } else {
            TestMode.Filter
        }
        launchTest(act, mode, TicketSavedTestData(toTestQuestions(questions), 0, 0, ticketNumber=ticketNumber))
    }

    private fun createTimerConfig(internalExamData: InternalExamData): TimerSettings? {
        // Returns null, so no TimerSettings is built, when there is no time limit. Otherwise
        // minutes are multiplied by 60, e.g. 20 gives 1200, with yellow zone 300 and red zone 60.
        return if (internalExamData.testTimeMinutes != null) {
            TimerSettings(
                TimerType.Test,
                TimerDuration.FixedDelayPolicy(
                    internalExamData.testTimeMinutes!! * 60
                ),
                yellowZone = 5 * 60,
                redZone = 60,
                accentOnTimer = false
            )
        } else {
            null
        }
    }

    private fun createQuizTimerConfig(multipleAnswers: Boolean): TimerSettings {
        return TimerSettings(
            TimerType.Question(false),
            TimerDuration.FixedDelayPolicy(
                5 * 7 + if (multipleAnswers) {
                    0
                } else {
                    10
                }
            ),
            yellowZone = 10,
            redZone = 10,
            accentOnTimer = true
        )
    }

    fun resumeTest(act: Activity) {
        // Needs a mode set by an earlier launch, or !! throws NullPointerException. The mode is
        // wrapped in AnswersReview and no new test data is written.
        testRepository.setMode(TestMode.AnswersReview(testRepository.mode!!))
        act.startActivityWithExtras(TestActivity::class.java)
    }

    fun startSimulatedExam(act: Activity) {
        val examApp = act.getExamApp()
        // The builder gets the exam app from the activity as well as the provider.
        val questions = SimulatedExamBuilder.instance.buildQuestions(examApp, questionsProvider)
        launchTest(act, TestMode.NonStop, TestData(toTestQuestions(questions), 0, 0))
    }

    private fun launchTest(activity: Activity, testMode: TestMode, testData: SavedTestData) {
        // Mode and data are written before Crashlytics is tagged and the activity starts, so they
        // are in place when TestActivity opens. The key records analyticsName as it is at call
        // time.
        testRepository.setMode(testMode)
        testRepository.setResult(testData)

        Firebase.crashlytics.setCustomKey("test_mode", testMode.analyticsName)

        activity.startActivityWithExtras(TestActivity::class.java)
    }

    private fun toTestQuestions(questions: List<Question>): List<TestQuestion> {
        // Keeps only each question's id. Every entry starts with an empty list and false, in the
        // input's order and count.
        return questions.map { question ->
            TestQuestion(question.id, emptyList(), false)
        }
    }
}
