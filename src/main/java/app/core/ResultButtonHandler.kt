/*
 * Maps each result-screen button to its follow-up action. Most branches launch a new screen or
 * test through TestLauncher and then finish the current activity, while some only finish it. Saved
 * results are read from testRepository.result and downcast to the expected type, with defaults
 * used when the cast fails. Several next-test branches check selnodexRepository.isPremium()
 * against a limit and open the purchase screen instead, leaving the activity open. Hazard branches
 * set a download popup flag on a background coroutine when a launch reports failure.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.hazardperception.HazardPerceptionActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.fenromex.pdd.ui.screens.quiz.screens.QuizActivity

/**
 * Holds no state; everything it needs arrives as parameters to handleResultButton.
 */
class ResultButtonHandler {

    /**
     * Branches that start something call act.finish() afterwards, so the result screen leaves the
     * back stack. Branches that end at the purchase screen skip finish, so this screen remains
     * under it.
     */
    fun handleResultButton(
        resultScreenButton: ResultScreenButton,
        act: AppCompatActivity,
        testStarter: TestLauncher,
        questionsProvider: QuestionsProvider,
        testRepository: TestRepository,
        hazardTestDataStorage: HazardSettings,
        hazardClipsListStorage: ClipsListStorage,
        hazardFileDownloadRepository: ResultRepository,
        hazardMainDataStorage: DataStorage,
        ticketsRepository: TicketsRepository,
        themesRepository: ThemesRepository,
        selnodexRepository: SelnodexRepository
    ) {
        when (resultScreenButton) {
            // Plain closing buttons: each of these branches only finishes the activity.
            ResultButtonClose -> {
                act.finish()
            }
            ResultButtonCloseAlt -> {
                act.finish()
            }
            ResultButtonExit -> {
                act.finish()
            }
            ResultButtonBack -> {
                act.finish()
            }
            ResultButtonDone -> {
                act.finish()
            }
            ResultButtonOnboarding -> {
                // Intro completion is recorded before either screen starts, so both the premium
                // and non-premium routes leave onboarding marked done.
                OnboardingActivity.markIntroComplete(act.examApp)
                if (selnodexRepository.isPremium()) {
                    LearningPlanSetupActivity.start(act, Route.Benefits, "onboarding")
                } else {
                    BuyPremiumActivity.start(act, "onboarding", EntrySource.Onboarding)
                }
                act.finish()
            }
            ResultButtonSkip -> {
                act.finish()
            }
            ResultButtonDismiss -> {
                act.finish()
            }
            ResultButtonHome -> {
                act.finish()
            }
            ResultButtonNextTicket, ResultButtonNextTicketAlt -> {
                // A null result, or one that is not TicketSavedTestData, falls back to ticket 1.
                val testData = testRepository.result as? TicketSavedTestData
                val currentTicketNumber = testData?.ticketNumber ?: 1
                // Advances by one and wraps after the last ticket: with tickets numbered up to 40,
                // ticket 7 gives 8 and ticket 40 gives 1. last() throws NoSuchElementException if
                // the ticket list is empty.
                val nextTicketNumber = if (currentTicketNumber != ticketsRepository.tickets.last().number) {
                    currentTicketNumber + 1
                } else {
                    1
                }
                // Non-premium users above ScanTuning.instance.burstLimit get the purchase screen
                // and the activity stays open; otherwise the ticket starts and the screen closes.
                if (!selnodexRepository.isPremium() && nextTicketNumber > ScanTuning.instance.burstLimit) {
                    BuyPremiumActivity.start(act, "results_next_test", EntrySource.Common)
                } else {
                    Analytics.trackScreen("results_next")
                    testStarter.startTicketTest(act, ticketsRepository, nextTicketNumber)
                    act.finish()
                }
            }
            ResultButtonSolveAgain -> {
                Analytics.trackScreen("results_solve_again")
                testStarter.startFailedQuestionsTest(act)
                act.finish()
            }
            ResultButtonNextTest -> {
                Analytics.trackScreen("results_next")
                // expressStatus is null when the result is not ExpressSavedTestData, and
                // startTopicTest receives that null as is.
                val testData = testRepository.result as? ExpressSavedTestData
                testStarter.startTopicTest(act, testData?.expressStatus)
                act.finish()
            }
            ResultButtonRetryExam -> {
                Analytics.trackScreen("results_solve_again")
                // Rebuilds exam settings from the last limited test; without a SavedTestLimit it
                // uses 20 questions, 0 allowed errors, hints on, unshuffled answers and a null
                // time.
                val testData = testRepository.result as? SavedTestLimit
                val testData2 = InternalExamData(
                    questionCount = testData?.questionCount ?: 20,
                    errorsCount = testData?.errorsCount ?: 0,
                    showHints = testData?.showHints ?: true,
                    shuffleAnswers = testData?.shuffleAnswers ?: false,
                    testTimeMinutes = testData?.testTimeMinutes
                )
                testStarter.startTimedTest(act, testData2)
                act.finish()
            }
            ResultButtonNextExam -> {
                Analytics.trackScreen("results_next")
                testStarter.startRandomTest(act)
                act.finish()
            }
            ResultButtonQuizNext -> {
                QuizActivity.start(act, "result_screen_next")
                act.finish()
            }
            ResultButtonNextTheme -> {
                Analytics.trackScreen("results_next")
                val testData = testRepository.result as? ThemeSavedTestData
                val currentTheme = testData?.themeNumber ?: 1
                // Wraps to 1 after the last group: with 12 groups, theme 5 leads to 6 and theme 12
                // leads to 1.
                val nextTheme = if (currentTheme != themesRepository.buildThemeGroups().size) currentTheme + 1 else 1
                // Free access is capped by ScanTuning.maxBurst on the theme number; above it
                // only the purchase screen opens and the activity is not finished.
                if (!selnodexRepository.isPremium() && nextTheme > ScanTuning.maxBurst) {
                    BuyPremiumActivity.start(act, "results_next_test", EntrySource.Common)
                } else {
                    testStarter.startPresetTest(act, nextTheme, themesRepository.getIdsForGroup(nextTheme))
                    act.finish()
                }
            }
            ResultButtonNextThemeTest -> {
                Analytics.trackScreen("results_next")
                val testData = testRepository.result as? ThemePartSavedTestData
                val themeNumber = testData?.themeNumber ?: 1
                val themePartNumber = (testRepository.result as? ThemePartSavedTestData)?.themePartNumber ?: 1

                // The pair for the current theme and part is passed to nextCyclic over this flat
                // list, whose order is groups first, then each group's items.
                val maxPairs = themesRepository.buildThemeGroups().flatMap { theme ->
                    theme.items.map { partTest -> Pair(theme.id, partTest.id) }
                }
                val testPair = maxPairs.nextCyclic(Pair(themeNumber, themePartNumber))

                // The gate uses the theme id of the chosen pair, so every part of a theme above
                // ScanTuning.maxBurst opens the purchase screen for non-premium users.
                if (!selnodexRepository.isPremium() && testPair.first > ScanTuning.maxBurst) {
                    BuyPremiumActivity.start(act, "results_next_test", EntrySource.Common)
                } else {
                    // Groups are rebuilt and searched by id; first throws NoSuchElementException
                    // if the pair's theme or part is not found.
                    val theme = themesRepository.buildThemeGroups().first { it.id == testPair.first }
                    val partTest = theme.items.first { it.id == testPair.second }
                    testStarter.startRangeTest(act, testPair.first, testPair.second, partTest.ids)
                    act.finish()
                }
            }
            ResultButtonHazardNext -> {
                // The current clip is the first clip of the stored hazard data; first throws if
                // that clip list is empty.
                val hazardTestId = hazardTestDataStorage.currentData().clips.first().clipNumber
                val maxTestId = hazardClipsListStorage.getAllClips().map { it.id }.nextCyclic(hazardTestId)
                // Non-premium users may move on only when the chosen id is 1; any other id opens
                // the hazard purchase screen and keeps the activity open.
                if (!selnodexRepository.isPremium() && maxTestId != 1) {
                    BuyPremiumActivity.start(act, "results_next_test", EntrySource.HazardPerception)
                } else {
                    val success = testStarter.startHazardClipTest(
                        act,
                        "result_screen_next",
                        maxTestId,
                        hazardTestDataStorage,
                        hazardFileDownloadRepository,
                        hazardClipsListStorage
                    )
                    // A false return sets the download popup flag in a fire-and-forget coroutine
                    // on Dispatchers2.io(). The activity is finished either way, without waiting
                    // for that write.
                    if (!success) {
                        CoroutineScope(Dispatchers2.io()).launch {
                            hazardMainDataStorage.setDownloadNextPopupShown(true)
                        }
                    }
                    act.finish()
                }
            }
            ResultButtonHazardRetry -> {
                // Retries the same clip with no premium check. The launch result is ignored, so no
                // popup flag is set here.
                testStarter.startHazardClipTest(
                    act,
                    "result_screen_again",
                    hazardTestDataStorage.currentData().clips.first().clipNumber,
                    hazardTestDataStorage,
                    hazardFileDownloadRepository,
                    hazardClipsListStorage
                )
                act.finish()
            }
            ResultButtonHazardAgain -> {
                if (!selnodexRepository.isPremium()) {
                    BuyPremiumActivity.start(act, "results_next_test", EntrySource.HazardPerception)
                } else {
                    // Takes the first 14 clips of the stored order, reversed: clips 1 to 20 give
                    // ids 14, 13, ..., 1. With fewer than 14 clips, all of them are used.
                    val ids = hazardClipsListStorage.getAllClips().reversed().takeLast(14).map { it.id }
                    val success = testStarter.startHazardClipsTest(
                        act,
                        "result_screen_again",
                        ids,
                        hazardTestDataStorage,
                        hazardFileDownloadRepository,
                        hazardClipsListStorage
                    )
                    if (!success) {
                        CoroutineScope(Dispatchers2.io()).launch {
                            hazardMainDataStorage.setDownloadNextPopupShown(true)
                        }
                    }
                    act.finish()
                }
            }
            ResultButtonTicketsAgain -> {
                // Restarts the saved ticket number, or ticket 1 when no ticket result is stored.
                val testData = testRepository.result as? TicketSavedTestData
                testStarter.startTicketTest(act, ticketsRepository, testData?.ticketNumber ?: 1)
                act.finish()
            }
            ResultButtonTicketsNext -> {
                val testData = testRepository.result as? TicketSavedTestData
                testStarter.startTicketTest(act, ticketsRepository, testData?.ticketNumber ?: 1)
                act.finish()
            }
            ResultButtonReviewQuestions -> {
                // Requires a stored result: the !! throws NullPointerException when it is null.
                // Each saved question id is resolved again through questionsProvider.
                val testData = testRepository.result!!
                val questions = testData.questions.map { questionsProvider.getQuestion(it.id) }
                testStarter.startAllQuestionsTest(act, questions)
                act.finish()
            }
            ResultButtonRestart -> {
                testStarter.resetAndStartTest(act)
                act.finish()
            }
            ResultButtonExamReview -> {
                // Uses the same settings fallback as the exam retry and reuses the previous
                // questions. The question list is read with !!, so this branch needs a stored
                // result of some type.
                val testData = testRepository.result as? SavedTestLimit
                val testData2 = InternalExamData(
                    questionCount = testData?.questionCount ?: 20,
                    errorsCount = testData?.errorsCount ?: 0,
                    showHints = testData?.showHints ?: true,
                    shuffleAnswers = testData?.shuffleAnswers ?: false,
                    testTimeMinutes = testData?.testTimeMinutes
                )
                testStarter.startTimedTest(act, testData2, testRepository.result!!.questions.map { questionsProvider.getQuestion(it.id) })
                act.finish()
            }
            ResultButtonThemeRestart -> {
                val testData = testRepository.result as? ThemeSavedTestData
                val themeNumber = testData?.themeNumber ?: 1
                // Starts the saved theme again, or theme 1 by default, with the ids from
                // getIdsForGroup.
                testStarter.startPresetTest(act, themeNumber, themesRepository.getIdsForGroup(themeNumber))
                act.finish()
            }
            ResultButtonShare -> {
                testStarter.startVideoTest(act)
                act.finish()
            }
            ResultButtonFeedback -> {
                testStarter.startErrorsTest(act)
                act.finish()
            }
            ResultButtonHazardExam -> {
                HazardPerceptionActivity.start(act, "exam_result")
                act.finish()
            }
            ResultButtonHazardOther -> {
                // Opens the hazard review without finishing, so this result screen stays beneath
                // it.
                testStarter.openHazardReview(act, hazardTestDataStorage)
            }
            ResultButtonHazardFallback -> {
                testStarter.openHazardReview(act, hazardTestDataStorage)
            }
            ResultButtonThemeReview -> {
                val testData = testRepository.result as? ThemePartSavedTestData
                val themeNumber = testData?.themeNumber ?: 1
                val themePartNumber = (testRepository.result as? ThemePartSavedTestData)?.themePartNumber ?: 1
                // The question ids come from the saved part result itself. When the result has
                // another type, theme and part default to 1 and the id list is empty.
                val questions = (testRepository.result as? ThemePartSavedTestData)?.questions?.map { it.id } ?: emptyList()
                testStarter.startRangeTest(act, themeNumber, themePartNumber, questions)
                act.finish()
            }
            ResultButtonMisc1, ResultButtonMisc2, ResultButtonMisc3,
            ResultButtonMisc4, ResultButtonMisc5, ResultButtonMisc6,
            ResultButtonMisc7, ResultButtonMisc8, ResultButtonMisc9,
            ResultButtonMisc10, ResultButtonMisc11, ResultButtonMisc12,
            ResultButtonMisc13, ResultButtonMisc14, ResultButtonMisc15 -> {
                // These buttons resume the current test and, unlike most branches, leave the
                // activity running.
                testStarter.resumeTest(act)
            }
        }
    }
}
