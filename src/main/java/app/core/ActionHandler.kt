/*
 * Builds one explanation-dialog section state from the start-practice callback and always returns
 * that same instance.
 */
package app.core

class ActionHandler(
    private val onStartPracticeClick: () -> Unit
) {
    private val practiceButtonState = ExplanationDialogSectionInfo(
        onStartPracticeClick = onStartPracticeClick
    )

    fun getPracticeButton(): ExplanationDialogSectionInfo = practiceButtonState
}
