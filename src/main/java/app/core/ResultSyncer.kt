/*
 * Records a finished test's outcome across repositories and preferences. Every run first updates
 * per-question counts, then takes one branch per test mode to write that mode's record, and
 * finally saves the express helper and increments the completed-test counter. A question counts as
 * attempted when its answers list is non-empty, and isRight decides whether it was correct.
 */
package app.core

import android.content.Context

class ResultSyncer {
    suspend fun syncResults(
        context: Context,
        expressHelper: ExpressHelper,
        statRepository: StatisticsRepository,
        testMode: TestMode,
        testResult: SavedTestData,
        ticketsRepository: TicketsRepository,
        themesRepository: ThemesRepository
    ) {
        // The score is the number of correct questions, so 20 questions with 17 right gives 17.
        val resultScore = testResult.questions.filter { it.isRight }.size
        val attemptedQuestions = testResult.questions.filter { it.answers.isNotEmpty() }

        // Every attempted question's id is passed here, right or wrong, and unanswered questions
        // are left out.
        themesRepository.saveGroupedCounts(
            correctIds = attemptedQuestions.map { it.id }
        )

        // Only attempted questions that were answered wrong are passed, under the same parameter
        // name.
        themesRepository.saveGroupedSizes(
            correctIds = attemptedQuestions
                .filter { !it.isRight }
                .map { it.id }
        )

        when (testMode) {
            TestMode.Theme -> {
                // If testResult is not a ThemeSavedTestData, the cast yields null and an empty
                // list is saved. Otherwise each attempted question maps to its id paired with
                // Correct or Wrong.
                themesRepository.saveGroupedPairs(
                    (testResult as? ThemeSavedTestData)?.questions
                        ?.filter { it.answers.isNotEmpty() }
                        ?.map {
                            it.id to
                                    if (it.isRight) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.ThemePart -> {
                // This works like the Theme branch but casts to ThemePartSavedTestData.
                themesRepository.saveGroupedPairs(
                    (testResult as? ThemePartSavedTestData)?.questions
                        ?.filter { it.answers.isNotEmpty() }
                        ?.map {
                            it.id to
                                    if (it.isRight) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.ThemeMistakes -> {
                // This works like the Theme branch but casts to ExtraSavedTestData.
                themesRepository.saveGroupedPairs(
                    (testResult as? ExtraSavedTestData)?.questions
                        ?.filter { it.answers.isNotEmpty() }
                        ?.map {
                            it.id to
                                    if (it.isRight) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.Exam -> {
                statRepository.updateBestTime(
                    correctAnswers = resultScore,
                    totalTimeSeconds = testResult.testTime
                )
            }

            TestMode.NonStop -> {
                // The list passed as wrongs holds the correctly answered questions, since the
                // filter keeps isRight.
                NonStopPrefs.addPassedQuestions(
                    ctx = context,
                    passedQuestionIds = testResult.questions.filter {
                        it.isRight
                    }.map { it.id }
                )
                // The saved record is the run's total question count, not its score.
                NonStopPrefs.saveNonStopRecord(
                    context,
                    testResult.questions.size
                )
            }

            TestMode.Hard -> {
                // The record is saved only when the new score is strictly higher, so a tie keeps
                // the stored value.
                if (statRepository.getHardQuestionsRecord() < resultScore) {
                    statRepository.saveHardQuestionsRecord(resultScore)
                }
            }

            TestMode.Marathon -> {
                // The record before this run stays readable for the result screen.
                statRepository.cacheMarathonRecord()
                if (statRepository.getMarathonRecord() < resultScore) {
                    statRepository.saveMarathonRecord(resultScore)
                }
            }

            TestMode.Common, TestMode.Filter -> {
                // Tickets without a number are counted as ticket 1
                ticketsRepository.saveTicketResult(
                    (testResult as? TicketSavedTestData)?.ticketNumber ?: 1,
                    resultScore
                )
            }

            TestMode.Express -> {
                expressHelper.addTimeSpent(
                    testResult.testTime
                )
            }

            // The other modes keep no record of their own.
            else -> Unit
        }
        // This runs for every mode, not only Express, after the branch has finished.
        expressHelper.save()

        // The counter is incremented once per synced test, whatever the mode.
        statRepository.incrementCompleteTests()
    }
}
