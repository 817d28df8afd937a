/*
 * Turns a finished test result into the rows of a results info section, each row holding an icon,
 * a colour, a label resource and a text value. The section is worked out once, when the object is
 * built, by matching the result's subtype. Most subtypes reuse buildResultRows. The others build
 * their own list inline.
 */
package app.core

/**
 * testModeResult is a plain constructor parameter, not a property, so only the result initializer
 * reads it. The when is used as a value and has no else branch, so it must cover every TestResult
 * subtype; any new subtype needs its own branch here before the code compiles.
 */
class TestResultRows(testModeResult: TestResult) {

    /**
     * Builds two rows: the score as right over total, for example 18/20 or 0/0, and the time as
     * minutes and seconds with the seconds padded to two digits. For example, 125 seconds gives
     * 2:05. Minutes are never rolled into hours, so 3725 seconds gives 62:05. The score row uses a
     * fixed custom colour and the time row uses BrandColorPrimary.
     */
    fun buildResultRows(questions: Int, rightQuestions: Int, timeSeconds: Int) = listOf(
        InfoRow(
            iconRes = IconRes.result,
            colorRes = UiColor.Custom(0xFFFAC32A),
            story = TextResource.ResourceTextValue(
                resourceId = LabelResourceIds.correctAnswers,
            ),
            multilinePlaceholder = false,
            text = "$rightQuestions/$questions"
        ),
        InfoRow(
            iconRes = IconRes.clockTintIcon,
            colorRes = UiColor.BrandColorPrimary,
            story = TextResource.ResourceTextValue(
                resourceId = LabelResourceIds.time,
            ),
            multilinePlaceholder = false,
            text = "${timeSeconds / 60}:${(timeSeconds % 60).toString().padStart(2, '0')}"
        ),
    )

    /**
     * Most modes use the shared correct-answers and time rows. Express instead shows the score row
     * and then one row per knowledge group, from perfect through good and know to don't know. The
     * groups share an icon and differ only by colour, so row order carries the meaning. Onboarding
     * shows only the score. Express and Onboarding give no colorRes for the score row, so it uses
     * the InfoRow default, not the custom colour the shared rows use. Both hazard perception modes
     * show points over max points, coloured by testPassed with Error for a failed test, plus a
     * misclicks count. Those two branches are identical, so a change to one usually belongs in the
     * other. No branch reads time for Express, Onboarding or hazard perception results.
     */
    val result: InfoRowsSectionInfo = InfoRowsSectionInfo(
        infoData = when (testModeResult) {
            is TestResult.Common ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Exam ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Express ->
                listOf(
                    InfoRow(
                        iconRes = IconRes.result,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.correctAnswers,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.rightQuestionsCount}/${testModeResult.questionsCount}"
                    ),
                    InfoRow(
                        iconRes = IconRes.knowledgeGroup,
                        colorRes = UiColor.Success,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.knowPerfect,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.knowPerfectGroupQuestionsCount}",
                    ),
                    InfoRow(
                        iconRes = IconRes.knowledgeGroup,
                        colorRes = UiColor.Warning,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.knowGood,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.knowGoodGroupQuestionsCount}",
                    ),
                    InfoRow(
                        iconRes = IconRes.knowledgeGroup,
                        colorRes = UiColor.AccentPrimary,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.know,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.knowGroupQuestionsCount}",
                    ),
                    InfoRow(
                        iconRes = IconRes.knowledgeGroup,
                        colorRes = UiColor.GreyPointColor,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.dontKnow,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.dontKnowGroupQuestionsCount}",
                    ),
                )

            is TestResult.Favorites ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Filter ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Hard ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.InternalExam ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Marathon ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.MyErrors ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.NonStop ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Onboarding ->
                listOf(
                    InfoRow(
                        iconRes = IconRes.result,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.correctAnswers,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.rightQuestionsCount}/${testModeResult.questionsCount}"
                    ),
                )

            is TestResult.Quiz ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Theme ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.ThemeMistakes ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.ThemePart ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.UkVideos ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.Updated ->
                buildResultRows(
                    questions = testModeResult.questionsCount,
                    rightQuestions = testModeResult.rightQuestionsCount,
                    timeSeconds = testModeResult.timeInSeconds
                )

            is TestResult.HazardPerceptionClip ->
                listOf(
                    InfoRow(
                        iconRes = IconRes.result,
                        colorRes = if (testModeResult.testPassed)
                            UiColor.Custom(0xFFFAC32A)
                        else
                            UiColor.Error,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.points,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.points}/${testModeResult.maxPoints}"
                    ),
                    InfoRow(
                        iconRes = IconRes.misclicks,
                        colorRes = UiColor.BrandColorPrimary,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.misclicks,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.misclicks}"
                    ),
                )

            is TestResult.HazardPerceptionExam ->
                listOf(
                    InfoRow(
                        iconRes = IconRes.result,
                        colorRes = if (testModeResult.testPassed)
                            UiColor.Custom(0xFFFAC32A)
                        else
                            UiColor.Error,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.points,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.points}/${testModeResult.maxPoints}"
                    ),
                    InfoRow(
                        iconRes = IconRes.misclicks,
                        colorRes = UiColor.BrandColorPrimary,
                        story = TextResource.ResourceTextValue(
                            resourceId = LabelResourceIds.misclicks,
                        ),
                        multilinePlaceholder = false,
                        text = "${testModeResult.misclicks}"
                    ),
                )
        }
    )
}
