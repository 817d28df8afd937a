/*
 * Builds one ProgressTracker2 from the result and callback at construction; build always returns
 * that same instance.
 */
package app.core

class ExamResultState(
    private val result: ExamResult,
    private val onStartClick: () -> Unit,
) {
    val actions = ProgressTracker2(
        onSubscribeClick = onStartClick,
        flow = result
    )

    fun build(): ProgressTracker2 = actions
}
