/*
 * Turns one finished TestResult into the header icon and label shown on the result screen. All
 * work happens in property initializers during construction, so the random picks are made once per
 * instance and getResult always returns the same choice. Initializers run in declaration order:
 * resultHeader and resultLabel must be declared before result, which combines them. Each when has
 * no else branch, so every kind of result needs a branch in both expressions.
 */
package app.core

class TestModeResultMapper(testModeResult: TestResult) {
    private val resultHeader: ResultHeaderModel = when (testModeResult) {

        is TestResult.Common,
        is TestResult.Filter,
        is TestResult.Favorites,
        is TestResult.Hard,
        is TestResult.MyErrors,
        is TestResult.Theme,
        is TestResult.ThemeMistakes,
        is TestResult.ThemePart,
        is TestResult.UkVideos,
        is TestResult.Updated -> {

            // Passed results pick randomly between two icons, and the alternate can be replaced by
            // the seasonal one. Failed results also pick between two icons.
            ResultHeaderModel(
                resultIcon = if (testModeResult.testPassed) {
                    listOf(
                        IconRes.passedIcon,
                        resolveIcon(IconRes.passedIconAlt)
                    ).random()
                } else {
                    listOf(
                        IconRes.failedIcon,
                        IconRes.failedIconAlt
                    ).random()
                },
                iconAlpha = if (testModeResult.testPassed) IconRes.passedIconAlpha else IconRes.failedIconAlt,
                illustrationType = IllustrationType.CatType
            )
        }

        is TestResult.Exam, is TestResult.InternalExam -> {
            // Exam results get a fixed pass or fail icon, with no random or seasonal choice.
            ResultHeaderModel(
                resultIcon =
                        if (testModeResult.testPassed) IconRes.passedIcon else IconRes.failedIcon,
                iconAlpha = if (testModeResult.testPassed) IconRes.passedIconAlpha else IconRes.failedIconAlt,
                illustrationType = IllustrationType.CatType
            )
        }

        is TestResult.HazardPerceptionClip -> {
            // Positional arguments follow the order resultIcon, iconAlpha, illustrationType.
            ResultHeaderModel(
                if (testModeResult.testPassed) IconRes.hazardClipPassedIcon else IconRes.failedIconAlt,
                if (testModeResult.testPassed) IconRes.passedIconAlpha else IconRes.failedIconAlt,
                IllustrationType.CatType
            )
        }

        is TestResult.HazardPerceptionExam -> {
            // The seasonal swap applies only when the hazard exam is passed.
            ResultHeaderModel(
                resultIcon =
                if (testModeResult.testPassed) resolveIcon(IconRes.hazardExamPassedIcon) else IconRes.failedIconAlt,
                iconAlpha = if (testModeResult.testPassed) IconRes.passedIconAlpha else IconRes.failedIconAlt,
                illustrationType = IllustrationType.CatType
            )
        }

        is TestResult.Express -> {
            ResultHeaderModel(
                resultIcon = IconRes.expressResultImage,
                iconAlpha = null,
                illustrationType = IllustrationType.ImageType
            )
        }

        is TestResult.Marathon -> {
            // The score is compared with the previous record. For example, with lastRecord 20, a
            // score of 25 shows the new-record image, 20 shows the tie image and 15 shows the
            // no-record image.
            val resultIcon = if (testModeResult.rightQuestionsCount > testModeResult.lastRecord)
                IconRes.marathonNewRecordImage
            else if (testModeResult.rightQuestionsCount == testModeResult.lastRecord)
                IconRes.marathonRecordTiedImage
            else
                IconRes.marathonNoRecordImage
            ResultHeaderModel(
                resultIcon = resultIcon,
                iconAlpha = null,
                illustrationType = IllustrationType.ImageType
            )
        }

        is TestResult.NonStop -> {
            ResultHeaderModel(
                resultIcon = IconRes.nonStopResultImage,
                iconAlpha = null,
                illustrationType = IllustrationType.ImageType
            )
        }

        is TestResult.Onboarding -> {
            // The alpha here does not depend on the outcome.
            ResultHeaderModel(
                resultIcon = if (testModeResult.testPassed) IconRes.passedIcon else resolveIcon(IconRes.hazardExamPassedIcon),
                iconAlpha = IconRes.passedIconAlpha,
                illustrationType = IllustrationType.CatType
            )
        }

        is TestResult.Quiz -> {
            // Online quizzes compare the player against the bot, so a tie gives the draw image.
            // Offline quizzes pass only above 7, so 8 correct wins and 7 loses.
            val resultIcon = if (testModeResult.online) {
                when {
                    testModeResult.rightQuestionsCount > testModeResult.botRightQuestionsCount -> IconRes.quizWonImage
                    testModeResult.rightQuestionsCount == testModeResult.botRightQuestionsCount -> IconRes.quizDrawImage
                    else -> IconRes.quizLostImage
                }
            } else {
                if (testModeResult.rightQuestionsCount > 7) IconRes.quizWonImage else IconRes.quizLostImage
            }
            ResultHeaderModel(
                resultIcon = resultIcon,
                iconAlpha = null,
                illustrationType = IllustrationType.ImageType
            )
        }
    }

    // Swaps in the seasonal icon during the configured period
    private fun resolveIcon(icon: Int) =
        if (DateUtils.isInDateRange(20, 10, 31, 10)) IconRes.seasonalIcon else icon

    /**
     * Express uses the common pass and fail labels here, even though its header is a fixed image.
     */
    private val resultLabel: TextResource.ResourceTextValue = when (testModeResult) {

        is TestResult.Common,
        is TestResult.Express,
        is TestResult.Favorites,
        is TestResult.Filter,
        is TestResult.Hard,
        is TestResult.MyErrors,
        is TestResult.Theme,
        is TestResult.ThemeMistakes,
        is TestResult.ThemePart,
        is TestResult.UkVideos,
        is TestResult.Updated -> {
            // This random pick is independent of the icon pick, so label and icon variants can
            // mix.
            TextResource.ResourceTextValue(
                if (testModeResult.testPassed) listOf(
                    LabelResourceIds.passedLabel,
                    LabelResourceIds.passedLabelAlt
                ).random() else listOf(LabelResourceIds.failedLabel, LabelResourceIds.failedLabelAlt).random()
            )
        }

        is TestResult.Marathon -> {
            // The checks run in a different order than for the icon, but both give the same three
            // outcomes against lastRecord.
            val resultLabel = if (testModeResult.rightQuestionsCount < testModeResult.lastRecord) {
                LabelResourceIds.marathonNoRecordLabel
            } else if (testModeResult.rightQuestionsCount > testModeResult.lastRecord) {
                LabelResourceIds.marathonNewRecordLabel
            } else {
                LabelResourceIds.marathonRecordTiedLabel
            }
            TextResource.ResourceTextValue(resultLabel)
        }

        is TestResult.NonStop -> {
            TextResource.ResourceTextValue(
                LabelResourceIds.nonStopLabel
            )
        }

        is TestResult.Onboarding -> {
            TextResource.ResourceTextValue(
                if (testModeResult.testPassed) {
                    LabelResourceIds.passedLabel
                } else {
                    LabelResourceIds.onboardingFailedLabel
                }
            )
        }

        is TestResult.Quiz -> {
            // Online uses the same win, draw and loss rule as the icon. Offline uses the same
            // threshold above 7 but picks randomly between the passed or failed label pairs.
            val label = if (testModeResult.online) {
                when {
                    testModeResult.rightQuestionsCount > testModeResult.botRightQuestionsCount -> LabelResourceIds.quizWonLabel
                    testModeResult.rightQuestionsCount == testModeResult.botRightQuestionsCount -> LabelResourceIds.quizDrawLabel
                    else -> LabelResourceIds.quizLostLabel
                }
            } else {
                if (testModeResult.rightQuestionsCount > 7) {
                    listOf(
                        LabelResourceIds.passedLabel,
                        LabelResourceIds.passedLabelAlt
                    ).random()
                } else {
                    listOf(
                        LabelResourceIds.failedLabel,
                        LabelResourceIds.failedLabelAlt
                    ).random()
                }
            }
            TextResource.ResourceTextValue(label)
        }

        is TestResult.Exam, is TestResult.InternalExam -> {
            TextResource.ResourceTextValue(
                if (testModeResult.testPassed) {
                    LabelResourceIds.examPassedLabel
                } else {
                    LabelResourceIds.examFailedLabel
                }
            )
        }

        is TestResult.HazardPerceptionClip -> {
            TextResource.ResourceTextValue(
                if (testModeResult.testPassed) {
                    LabelResourceIds.hazardClipPassedLabel
                } else {
                    // Only a failed clip picks randomly between two labels, while a passed clip
                    // always gets one label.
                    listOf(LabelResourceIds.hazardClipFailedLabel, LabelResourceIds.hazardClipFailedLabelAlt).random()
                }
            )
        }

        is TestResult.HazardPerceptionExam -> {
            TextResource.ResourceTextValue(
                if (testModeResult.testPassed) {
                    LabelResourceIds.hazardExamPassedLabel
                } else {
                    LabelResourceIds.hazardExamFailedLabel
                }
            )
        }
    }

    /**
     * Built from the two values above, so moving this above them would read them before they are
     * initialized.
     */
    private val result = IllustrationWithTextSectionInfo(
        mainText = resultLabel,
        image = resultHeader
    )

    /**
     * Returns the instance built at construction, so repeated calls never re-roll the random
     * choices.
     */
    fun getResult() = result
}
