/*
 * Holds two callbacks as one value, one to run when a question is passed and one when it is
 * failed.
 */
package app.core

data class ExamPassedQuestionInfo(
    val onPassed: () -> Unit,
    val onFailed: () -> Unit,
) {
    companion object {
        // Instance whose callbacks do nothing.
        val NO_OP: ExamPassedQuestionInfo =
            ExamPassedQuestionInfo(
                onPassed = {},
                onFailed = {},
            )
    }
}
