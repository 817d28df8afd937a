/*
 * Sealed, so a when over actions must handle RateAnswer and TextAnswer. Index and score arrive
 * unchecked.
 */
package app.core

/**
 * What the user did in the survey popup: rated question [RateAnswer.index] with [RateAnswer.score]
 * (-1 means unrated), or sent the free-text answer.
 */
sealed interface SurveyAction {
    data class RateAnswer(val index: Int, val score: Int) : SurveyAction
    data class TextAnswer(val text: String) : SurveyAction
}
