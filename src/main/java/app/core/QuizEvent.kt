/*
 * A closed set of quiz click events; the theme, part and mistakes events carry the theme number
 * and question ids.
 */
package app.core

sealed interface QuizEvent {
    data class OnMistakesClick(val themeNumber: Int, val questionIds: List<Int>) : QuizEvent
    data object OnBuyClick : QuizEvent
    data class OnThemeClick(val themeNumber: Int, val questionIds: List<Int>) : QuizEvent
    data class OnThemePartClick(
        val themeNumber: Int,
        val partNumber: Int,
        val questionIds: List<Int>
    ) : QuizEvent
}
