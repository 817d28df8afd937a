/*
 * Declaration order sets each page's ordinal, from Main (0) to Sending (4).
 */
package app.core

/**
 * Pages of the question problem report sheet: the problem kinds, the free-text page and the
 * closing "sent" page.
 */
enum class QuestionPage {
    Main,
    MediaProblem,
    TextsProblem,
    Other,
    Sending,
}
