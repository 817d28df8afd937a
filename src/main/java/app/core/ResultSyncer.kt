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
        // Counts only answers whose selection is correct; unanswered questions add nothing to the
        // score.
        val resultScore = testResult.currentAnswers.filter { it.isCorrectAnswerSelected }.size
        // Questions with no given answer are left out of the practice lists below.
        val attemptedQuestions = testResult.currentAnswers.filter { it.givenAnswerIds.isNotEmpty() }

        // Every attempted question is cleared first, so the next call re-marks only the wrong
        // ones; reversing the order would clear the wrong ones too.
        themesRepository.setNotNeedPracticeIds(
            ids = attemptedQuestions.map { it.imageId }
        )

        themesRepository.setNeedPracticeIds(
            ids = attemptedQuestions
                .filter { !it.isCorrectAnswerSelected }
                .map { it.imageId }
        )

        when (testMode) {
            TestMode.Theme -> {
                // A result of another data type falls back to an empty list rather than failing
                // the cast.
                themesRepository.setCorrectTitled(
                    (testResult as? ThemeTestData)?.currentAnswers
                        ?.filter { it.givenAnswerIds.isNotEmpty() }
                        ?.map {
                            it.imageId to
                                    if (it.isCorrectAnswerSelected) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.ThemePart -> {
                themesRepository.setCorrectTitled(
                    (testResult as? ThemePartTestData)?.currentAnswers
                        ?.filter { it.givenAnswerIds.isNotEmpty() }
                        ?.map {
                            it.imageId to
                                    if (it.isCorrectAnswerSelected) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.ThemeMistakes -> {
                themesRepository.setCorrectTitled(
                    (testResult as? ThemeMistakesTestData)?.currentAnswers
                        ?.filter { it.givenAnswerIds.isNotEmpty() }
                        ?.map {
                            it.imageId to
                                    if (it.isCorrectAnswerSelected) CorrectAnswerResult.Correct
                                    else CorrectAnswerResult.Wrong
                        } ?: emptyList()
                )
            }

            TestMode.Exam -> {
                statRepository.saveExam(
                    rightAnswers = resultScore,
                    quesCount = testResult.questionsCount
                )
            }

            TestMode.NonStop -> {
                // The list passed as wrongs holds the correctly answered questions, since the
                // filter keeps isCorrectAnswerSelected.
                TopErrorManager.saveAll(
                    ctx = context,
                    wrongs = testResult.currentAnswers.filter {
                        it.isCorrectAnswerSelected
                    }.map { it.imageId }
                )
                TopErrorManager.saveNonStopRecord(
                    context,
                    testResult.questionsCount
                )
            }

            TestMode.Hard -> {
                // The stored value is replaced only by a strictly higher score; an equal score
                // leaves it unchanged.
                if (statRepository.getLastHardRaiting() < resultScore) {
                    statRepository.setMaxHardRaiting(resultScore)
                }
            }

            TestMode.Marathon -> {
                if (statRepository.getMaxMarathonRaiting() < resultScore) {
                    statRepository.setMaxMarathonRaiting(resultScore)
                }
            }

            // Both modes store the result per ticket; a non-ticket result lands on ticket 1.
            TestMode.Common, TestMode.Filter -> {
                // Tickets without a number are counted as ticket 1
                ticketsRepository.saveTicketResult(
                    (testResult as? TicketTestData)?.ticketNumber ?: 1,
                    resultScore
                )
            }

            TestMode.Express -> {
                expressHelper.saveRecord(
                    testResult.questionsCount
                )
            }
        }
        // Runs after every mode, including the ones that saved nothing of their own.
        expressHelper.saveTestResults()

        statRepository.increaseTestCounter()
    }
}
