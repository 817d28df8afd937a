package app.core

/**
 * The two answers of the exam-passed question ([ExamPassedQuestion]): Yes calls onPassed, No calls
 * onFailed.
 */
class ExamResultCallbacks(
    val onPassed: () -> Unit,
    val onFailed: () -> Unit,
)
