/*
 * Events a screen reports: a clicked link, or a finished test's answer counts.
 */
package app.core

interface ScreenEvent {
    data class OnLinkClick(val link: String) : ScreenEvent

    data class TestFinished(
        val correctAnswers: Int,
        val totalQuestions: Int
    ) : ScreenEvent
}
