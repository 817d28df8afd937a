/*
 * Builds a TestResult summary for a finished test, with the subtype chosen by the testMode fixed
 * when the factory is built. createResult reads SavedTestData into right and wrong counts, time
 * and hint count, and gets the pass verdict from isPassed. isPassed applies a separate rule for
 * each mode, some of them taken from ScanTuning and FeatureFlags values. createHazardResult covers
 * the two hazard-perception modes and scores clip points from HazardTestData2 instead. Each entry
 * point calls error() for the modes it does not handle, so callers must send the hazard modes to
 * createHazardResult and all other modes except AnswersReview to createResult.
 */
package app.core

/**
 * One instance serves one mode. questionsProvider turns saved ids into full questions for Express
 * grading and the Exam score sum, statistics supplies the cached marathon record, and
 * expressHelper grades each Express question's knowledge level.
 */
class TestResultFactory constructor(
    val testMode: TestMode,
    val questionsProvider: QuestionsProvider,
    val statistics: StatisticsRepository,
    val expressHelper: ExpressHelper,
    val abTestManager: AbTestManager
) {

    fun createResult(testData: SavedTestData): TestResult {
        // Every branch computes testPassed through isPassed first, so the pass rule for a mode is
        // defined once, in isPassed, and not in this when.
        return when (testMode) {
            // The cast throws ClassCastException unless Common data is a TicketSavedTestData,
            // which is required to read ticketNumber.
            TestMode.Common -> TestResult.Common(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName,
                ticketsNumber = (testData as TicketSavedTestData).ticketNumber
            )
            is TestMode.AnswersReview -> error("Cannot create TestModeResult for AnswersReview mode")
            // canShowHazardOffer is read from the global FeatureFlags at the moment of creation,
            // so it can differ between two results built at different times.
            TestMode.Exam -> TestResult.Exam(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName,
                canShowHazardOffer = FeatureFlags.instance.canShowHazardOffer
            )
            TestMode.Express -> {
                // Each saved answer is resolved to its full question through the provider, because
                // expressHelper grades full questions and not the saved answer records.
                val questions = testData.questions.map { questionsProvider.getQuestion(it.id) }

                var knowPerfectGroupQuestionsCount = 0
                var knowGoodGroupQuestionsCount = 0
                var knowGroupQuestionsCount = 0
                var dontknowGroupQuestionsCount = 0

                for (question in questions) {
                    // Every question falls into exactly one of the four counters, so the four
                    // counts always add up to questionsCount.
                    when (expressHelper.getStatus(question)) {
                        KnowledgeLevel.KnowPerfect -> knowPerfectGroupQuestionsCount++
                        KnowledgeLevel.KnowGood -> knowGoodGroupQuestionsCount++
                        KnowledgeLevel.Know -> knowGroupQuestionsCount++
                        KnowledgeLevel.DontKnow -> dontknowGroupQuestionsCount++
                    }
                }

                TestResult.Express(
                    testPassed = isPassed(testData),
                    questionsCount = testData.questions.size,
                    rightQuestionsCount = testData.questions.count { it.isRight },
                    wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                    timeInSeconds = testData.testTime,
                    showHintCount = testData.showHintCount,
                    analyticsName = testMode.analyticsName,
                    knowPerfectGroupQuestionsCount = knowPerfectGroupQuestionsCount,
                    knowGoodGroupQuestionsCount = knowGoodGroupQuestionsCount,
                    knowGroupQuestionsCount = knowGroupQuestionsCount,
                    dontKnowGroupQuestionsCount = dontknowGroupQuestionsCount)
            }
            TestMode.Favorites -> TestResult.Favorites(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.Filter -> TestResult.Filter(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.Hard -> TestResult.Hard(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.InternalExam -> TestResult.InternalExam(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            // isPassed compares against the same cached marathon record that is passed here as
            // lastRecord, so the result can show the record that was beaten or missed.
            TestMode.Marathon -> TestResult.Marathon(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName,
                lastRecord = statistics.getCachedMarathonRecord()
            )
            TestMode.MyErrors -> TestResult.MyErrors(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                analyticsName = testMode.analyticsName,
                showHintCount = testData.showHintCount
            )
            TestMode.NonStop -> TestResult.NonStop(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                analyticsName = testMode.analyticsName,
                showHintCount = testData.showHintCount
            )
            TestMode.Onboarding -> TestResult.Onboarding(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                analyticsName = testMode.analyticsName,
                showHintCount = testData.showHintCount
            )
            TestMode.Quiz -> {
                // This cast has to succeed, or it throws, because online and botRightAnswersCount
                // exist only on QuizSavedTestData.
                val quizData = testData as QuizSavedTestData
                TestResult.Quiz(
                    testPassed = isPassed(testData),
                    questionsCount = testData.questions.size,
                    rightQuestionsCount = quizData.questions.count { it.isRight },
                    wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                    timeInSeconds = quizData.testTime,
                    analyticsName = testMode.analyticsName,
                    showHintCount = quizData.showHintCount,
                    online = quizData.online,
                    botRightQuestionsCount = quizData.botRightAnswersCount)
                }
            TestMode.Theme -> TestResult.Theme(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.ThemePart -> TestResult.ThemePart(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.ThemeMistakes -> TestResult.ThemeMistakes(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.UkVideos -> TestResult.UkVideos(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            TestMode.Updated -> TestResult.Updated(
                testPassed = isPassed(testData),
                questionsCount = testData.questions.size,
                rightQuestionsCount = testData.questions.count { it.isRight },
                wrongQuestionsCount = testData.questions.count { it.isRight.not() },
                timeInSeconds = testData.testTime,
                showHintCount = testData.showHintCount,
                analyticsName = testMode.analyticsName
            )
            // Hazard modes have no SavedTestData form and must go through createHazardResult.
            TestMode.HazardPerceptionClip -> error("Cannot create TestModeResult for HazardPerceptionClip mode from SavedTestData")
            TestMode.HazardPerceptionExam -> error("Cannot create TestModeResult for HazardPerceptionExam mode from SavedTestData")
        }
    }

    /**
     * Builds a result only for the two hazard modes and throws for every other mode. The question,
     * time and hint fields are filled with zeros because clips are scored by points.
     */
    fun createHazardResult(hazardTestData: HazardTestData2): TestResult {
        return when (testMode) {
            TestMode.HazardPerceptionClip -> {
                // Only the first clip is scored, and first() throws NoSuchElementException if
                // clips is empty. maxPoints still counts 5 for each clip in the list, so 1 clip
                // scoring 3 gives points 3, maxPoints 5, and a fail because 3 is below 4.
                val clip = hazardTestData.clips.first()
                TestResult.HazardPerceptionClip(
                    testPassed = clip.points >= 4,
                    questionsCount = 0,
                    rightQuestionsCount = 0,
                    wrongQuestionsCount = 0,
                    timeInSeconds = 0,
                    showHintCount = 0,
                    analyticsName = testMode.analyticsName,
                    points = clip.points,
                    maxPoints = hazardTestData.clips.size * 5,
                    misclicks = hazardTestData.clips.sumOf {
                        // A misclick is a tap that earned 0 points, counted across every clip in
                        // the list and not just the first one.
                        it.taps.count { tap -> tap.points == 0 }
                    },
                    clipNumber = clip.clipNumber)
            }
            TestMode.HazardPerceptionExam -> {
                // The exam total sums the points of all clips. For example, 10 clips give
                // maxPoints 50, and a total of 43 fails while 44 passes; an empty list gives 0
                // points and a fail.
                val points = hazardTestData.clips.sumOf { it.points }
                val maxPoints = hazardTestData.clips.size * 5
                TestResult.HazardPerceptionExam(
                    testPassed = points >= 44,
                    questionsCount = 0,
                    rightQuestionsCount = 0,
                    wrongQuestionsCount = 0,
                    timeInSeconds = 0,
                    showHintCount = 0,
                    analyticsName = testMode.analyticsName,
                    points = points,
                    maxPoints = maxPoints,
                    misclicks = hazardTestData.clips.sumOf {
                        // Misclicks are counted the same way as in the clip branch, as zero-point
                        // taps across all clips.
                        it.taps.count { tap -> tap.points == 0 }
                    }
                )
            }
            else -> error("Cannot create TestModeResult from SavedHazardTestData")
        }
    }

    /**
     * Returns whether the test counts as passed under the current mode's rule. It throws for
     * AnswersReview and the hazard modes, which createResult rejects before it ever gets here.
     */
    fun isPassed(testData: SavedTestData): Boolean {
        return when (testMode) {
            // A Common test passes while mistakes are at or below ScanTuning's defaultCount,
            // however many questions there are.
            TestMode.Common -> {
                val mistakesCount = testData.questions.count { it.isRight.not() }
                val limit = ScanTuning.instance.defaultCount
                mistakesCount <= limit }
            TestMode.Exam -> {
                val flags = FeatureFlags.instance
                // The checks run in order, so when usesNewHazardRules is on it overrides the score
                // rule, and the mistake limit applies only when both flags are off.
                when {
                    flags.usesNewHazardRules() -> hazardPass(testData)
                    // Each right answer adds the score of its full question, and wrong answers add
                    // 0; the test passes when the sum reaches 68. Every right id is looked up
                    // through questionsProvider.
                    flags.usesHazardScore() -> testData.questions.sumOf { if (it.isRight) questionsProvider.getQuestion(it.id).asPlQuestion().score else 0 } >= 68
                    else -> {
                        val count = testData.questions.count { it.isRight.not() }
                        // Without either flag, the Exam uses retryCount as its mistake limit,
                        // while Common uses defaultCount.
                        count <= ScanTuning.instance.retryCount
                    }
                }
            }
            // короткие тесты проходятся только без ошибок
            TestMode.Favorites, TestMode.Filter, TestMode.Hard, TestMode.MyErrors,
            TestMode.Theme, TestMode.ThemeMistakes, TestMode.ThemePart,
            TestMode.UkVideos, TestMode.Updated, TestMode.Express -> {
                // Tests of five or more questions are allowed up to defaultCount mistakes. Shorter
                // ones need every answer right, so 4 questions with 1 wrong fail, and an empty
                // list passes because all() is true when there is nothing to check.
                if (testData.questions.size >= 5) {
                    testData.questions.count { it.isRight.not() } <= ScanTuning.instance.defaultCount
                } else {
                    testData.questions.all { it.isRight }
                }
            }
            TestMode.InternalExam -> run {
                val mistakesCount = testData.questions.count { it.isRight.not() }
                // Data that is not a SavedTestLimit falls back to 0 allowed errors, so such an
                // InternalExam passes only with no mistakes.
                val mistakeCoeff = (testData as? SavedTestLimit)?.errorsCount ?: 0
                mistakesCount <= mistakeCoeff
            }
            // NonStop always reports a pass, whatever the answers were.
            TestMode.NonStop -> true
            // Onboarding needs at least 4 right answers, whatever the total: 4 of 10 passes and 3
            // of 3 fails.
            TestMode.Onboarding -> testData.questions.count { it.isRight } >= 4
            TestMode.Quiz -> run {
                val rightQuestions = testData.questions.count { it.isRight }
                // After this cast, testData is smart-cast to QuizSavedTestData, so the next lines
                // can read botRightAnswersCount from it directly.
                val isOnline = (testData as QuizSavedTestData).online
                when (isOnline) {
                    // Online, a tie with the bot counts as a pass: 6 right against 6 for the bot
                    // passes. Offline, at least 8 right answers are needed, since 7 fails.
                    true -> rightQuestions >= testData.botRightAnswersCount
                    else -> rightQuestions > 7
                }
            }
            TestMode.Marathon -> run {
                val count = testData.questions.count { it.isRight }
                // The comparison is strict, so equalling the cached marathon record is not a pass:
                // with a record of 20, 20 right fails and 21 passes.
                count > statistics.getCachedMarathonRecord()
            }
            is TestMode.AnswersReview -> error("Cannot check if test passed for AnswersReview mode")
            TestMode.HazardPerceptionClip -> error("Cannot check if test passed for HazardPerceptionClip mode")
            TestMode.HazardPerceptionExam -> error("Cannot check if test passed for HazardPerceptionExam mode")
        }
    }

    // экзамен не сдан при превышении лимита ошибок, при ошибках в одной группе или в последних вопросах
    private fun hazardPass(testData: SavedTestData): Boolean {
        // Applies the new hazard rules for Exam mode; any one of the three conditions below fails
        // the test.
        val questions = testData.questions
        val mistakesCount = questions.count { it.isRight.not() }
        // This fails once mistakes exceed retryCount, the same limit as the old Exam rule.
        val fiveMistakes = mistakesCount > ScanTuning.instance.retryCount
        // Questions are grouped by position into blocks of five: indexes 0 to 4 form group 0, and
        // index 7 falls in group 1.
        val groups = testData.questions.groupBy { testData.questions.indexOf(it) / 5 }
        val jobWithSensor = groups.any { group ->
            group.value.count { it.isRight.not() } >= 2 // 2 и более ошибок в одной группе из 5 вопросов
        }
        // Positions are 1-based here, so with a queueDepth of 20, a wrong answer at index 20 or
        // later (position 21 and on) fails the test.
        val sixLast = questions.any { testData.questions.indexOf(it) + 1 > ScanTuning.instance.queueDepth && it.isRight.not() }

        // The test passes only when none of the three failure flags is set.
        return listOf(fiveMistakes, jobWithSensor, sixLast).none { it }
    }

}
