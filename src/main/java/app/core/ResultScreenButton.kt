/*
 * Marker interface for the result screen's button identities. Each one is a data object, so
 * equality compares its type, toString gives its name, and it carries no data. The interface is
 * not sealed, so other types may implement it and a when over it needs an else branch.
 */
package app.core

/**
 * A button tapped on the result screen; the view model publishes it and ResultButtonHandler
 * performs its action.
 */
interface ResultScreenButton

/**
 * As singletons, these let the publisher and the handler match a tap with ==, whichever screen
 * sent it.
 */
data object ResultButtonBack : ResultScreenButton
/**
 * The shared close button that ends the Exam, MyErrors, UkVideos, Quiz and HazardPerceptionExam
 * results and the restart-only modes.
 */
data object ResultButtonClose : ResultScreenButton
data object ResultButtonCloseAlt : ResultScreenButton
data object ResultButtonDismiss : ResultScreenButton
data object ResultButtonDone : ResultScreenButton
data object ResultButtonExamReview : ResultScreenButton
data object ResultButtonExit : ResultScreenButton
/**
 * ResultButtonsBuilder publishes this from the round repeat button of a MyErrors result.
 */
data object ResultButtonFeedback : ResultScreenButton
data object ResultButtonHazardAgain : ResultScreenButton
data object ResultButtonHazardExam : ResultScreenButton
data object ResultButtonHazardFallback : ResultScreenButton
data object ResultButtonHazardNext : ResultScreenButton
/**
 * Sent by the watch-review button of the hazard-perception results.
 */
data object ResultButtonHazardOther : ResultScreenButton
data object ResultButtonHazardRetry : ResultScreenButton
data object ResultButtonHome : ResultScreenButton
data object ResultButtonNextExam : ResultScreenButton
data object ResultButtonNextTest : ResultScreenButton
data object ResultButtonNextTheme : ResultScreenButton
data object ResultButtonNextThemeTest : ResultScreenButton
data object ResultButtonNextTicket : ResultScreenButton
data object ResultButtonNextTicketAlt : ResultScreenButton
data object ResultButtonOnboarding : ResultScreenButton
data object ResultButtonQuizNext : ResultScreenButton
data object ResultButtonRestart : ResultScreenButton
data object ResultButtonRetryExam : ResultScreenButton
/**
 * The default text button of every repeat row, and the review button of an Express result.
 */
data object ResultButtonReviewQuestions : ResultScreenButton
/**
 * ResultButtonsBuilder publishes this from the round repeat button of a UkVideos result.
 */
data object ResultButtonShare : ResultScreenButton
data object ResultButtonSkip : ResultScreenButton
data object ResultButtonSolveAgain : ResultScreenButton
data object ResultButtonThemeRestart : ResultScreenButton
data object ResultButtonThemeReview : ResultScreenButton
data object ResultButtonTicketsAgain : ResultScreenButton
data object ResultButtonTicketsNext : ResultScreenButton
data object ResultButtonMisc1 : ResultScreenButton
data object ResultButtonMisc2 : ResultScreenButton
data object ResultButtonMisc3 : ResultScreenButton
data object ResultButtonMisc4 : ResultScreenButton
data object ResultButtonMisc5 : ResultScreenButton
data object ResultButtonMisc6 : ResultScreenButton
data object ResultButtonMisc7 : ResultScreenButton
data object ResultButtonMisc8 : ResultScreenButton
data object ResultButtonMisc9 : ResultScreenButton
data object ResultButtonMisc10 : ResultScreenButton
data object ResultButtonMisc11 : ResultScreenButton
data object ResultButtonMisc12 : ResultScreenButton
data object ResultButtonMisc13 : ResultScreenButton
data object ResultButtonMisc14 : ResultScreenButton
data object ResultButtonMisc15 : ResultScreenButton
