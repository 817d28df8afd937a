/*
 * Exactly two values, so there is no state for an unanswered question.
 */
package app.core

/** Whether a question of a finished topic test was answered right; the topic progress keeps it. */
enum class CorrectAnswerResult {
    Correct,
    Wrong,
}
