/*
 * Holds the patrol test's counts and retry handler behind accessors.
 */
package app.core

/**
 * What the patrol test result shows: the right answers out of all, and the handler of its action
 * button.
 */
class PatrolTestResultInfo(
    private val correctAnswers: Int,
    private val totalQuestions: Int,
    private val onTryAgainClick: () -> Unit,
) {
    fun passedCount(): Int = correctAnswers

    fun totalCount(): Int = totalQuestions

    /**
     * Returns the handler without calling it; the caller runs it on click.
     */
    fun actionClick(): () -> Unit = onTryAgainClick
}
