/*
 * Closed set of exam screen actions: start an exam, or buy premium.
 */
package app.core

sealed interface ExamClickEvent {
    data class OnStartExamClick(val data: InternalExamData) : ExamClickEvent
    data object OnBuyPremiumClick : ExamClickEvent
}
