/*
 * Maps each kind of finished test to a list of button rows for ButtonsSectionInfo. Small helpers
 * build a single button, the icon-plus-text repeat row and the shared close button, and every
 * onClick only forwards its fixed ResultScreenButton to the callback. build has no side effects,
 * since the callback runs only inside the click lambdas, so it can be called again safely for the
 * same result.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Builds the result screen's button rows for the finished mode. Every button only publishes its
 * [ResultScreenButton] through [updateButtonState]; ResultButtonHandler performs the action. Most
 * modes get a row of "repeat" (round icon) and "review answers", then the mode's next step.
 */
class ResultButtonsBuilder(
    private val testModeResult: TestResult,
    private val updateButtonState: (ResultScreenButton) -> Unit,
) {
    /**
     * The text id becomes a ResourceTextValue that is resolved later; iconRes stays null except on
     * the round repeat button.
     */
    private fun spec(text: Int, button: ResultScreenButton, style: ButtonStyle, iconRes: Int? = null) =
        ButtonSpec(
            iconRes = iconRes,
            style = style,
            text = TextResource.ResourceTextValue(text),
            onClick = { updateButtonState(button) },
        )

    /** The round repeat button with [repeat], beside a text button ([text], [button]). */
    private fun repeatRow(repeat: ResultScreenButton, text: Int = R.string.result_button_review,
                          button: ResultScreenButton = ResultButtonReviewQuestions) = DoubleButtonItem(
        iconButton = spec(R.string.result_button_repeat, repeat, ButtonStyle.Alternative, IconRes.retry),
        button = spec(text, button, ButtonStyle.Alternative),
    )

    /**
     * Defaults to the Accent style, which is used for each mode's main next step.
     */
    private fun single(text: Int, button: ResultScreenButton, style: ButtonStyle = ButtonStyle.Accent) =
        SingleButtonItem(spec(text, button, style))

    /**
     * Built once per builder and reused by every mode that ends with a close button.
     */
    private val close = single(R.string.result_button_close, ResultButtonClose, ButtonStyle.Alternative)

    /**
     * The when has no else branch, so a new TestResult kind will not compile until it is given
     * rows here. For Exam, listOfNotNull drops the null offer, leaving either three rows (repeat,
     * offer, close) or two (repeat, close). The hazard-perception modes replace the repeat row's
     * review text with watch-review and ResultButtonHazardOther.
     */
    fun build(): ButtonsSectionInfo = ButtonsSectionInfo(
        buttons = when (val result = testModeResult) {
            is TestResult.Common -> listOf(
                repeatRow(ResultButtonTicketsAgain),
                single(R.string.result_button_next_ticket, ResultButtonNextTicket),
            ) + if (result.wrongQuestionsCount > 0)
                // For example, a Common result with 3 wrong answers gets three rows (repeat and
                // review, next ticket, solve mistakes); with 0 wrong answers it gets only the
                // first two.
                listOf(single(R.string.result_button_solve_mistakes, ResultButtonSolveAgain, ButtonStyle.Alternative))
            else emptyList()

            // The hazard offer shows only where the exam result allows it.
            is TestResult.Exam -> listOfNotNull(
                repeatRow(ResultButtonNextExam),
                if (result.canShowHazardOffer) single(R.string.result_button_try_hazard, ResultButtonHazardExam) else null,
                close,
            )

            is TestResult.InternalExam -> listOf(
                repeatRow(ResultButtonExamReview),
                single(R.string.result_button_new_exam, ResultButtonRetryExam),
            )

            is TestResult.Express -> listOf(
                single(R.string.result_button_next_test, ResultButtonNextTest),
                single(R.string.result_button_review, ResultButtonReviewQuestions, ButtonStyle.Alternative),
            )

            is TestResult.Theme -> listOf(
                repeatRow(ResultButtonThemeRestart),
                single(R.string.result_button_next_theme, ResultButtonNextTheme),
            )

            is TestResult.ThemePart -> listOf(
                repeatRow(ResultButtonThemeReview),
                single(R.string.result_button_next_test, ResultButtonNextThemeTest),
            )

            is TestResult.MyErrors -> listOf(repeatRow(ResultButtonFeedback), close)

            is TestResult.UkVideos -> listOf(repeatRow(ResultButtonShare), close)

            is TestResult.Favorites, is TestResult.Filter, is TestResult.Hard, is TestResult.Marathon,
            is TestResult.NonStop, is TestResult.ThemeMistakes, is TestResult.Updated ->
                listOf(repeatRow(ResultButtonRestart), close)

            is TestResult.Quiz -> listOf(single(R.string.result_button_play_again, ResultButtonQuizNext), close)

            is TestResult.Onboarding -> listOf(single(R.string.result_button_continue, ResultButtonOnboarding))

            is TestResult.HazardPerceptionClip -> listOf(
                repeatRow(ResultButtonHazardRetry, R.string.result_button_watch_review, ResultButtonHazardOther),
                single(R.string.result_button_next_clip, ResultButtonHazardNext),
            )

            is TestResult.HazardPerceptionExam -> listOf(
                repeatRow(ResultButtonHazardAgain, R.string.result_button_watch_review, ResultButtonHazardOther),
                close,
            )
        }
    )
}
