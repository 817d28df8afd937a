/*
 * Each function sends one named event through Analytics.logEvent, with parameters only where the
 * event carries numbers or outcomes.
 */
package app.core

import org.fenromex.pdd.data.items.QuizOutcome

/** Analytics events of the old quiz's search and results screens. */
object QuizResultsEvents {
    fun noConnection() = Analytics.logEvent("Quiz / No connection")
    fun enemyFound(opponentScore: Int) = Analytics.logEvent("Quiz / Enemy found", hashMapOf("score" to opponentScore.toLong()))
    fun shareClick() = Analytics.logEvent("Quiz / Results share clicked")
    fun replayClick() = Analytics.logEvent("Quiz / Results replay clicked")
    fun finishClick() = Analytics.logEvent("Quiz / Results finish clicked")

    /**
     * Numbers go in as Long and enums by their name, so renaming a QuizOutcome constant changes
     * the logged value; mode is either multiplayer or single.
     */
    fun quizFinished(rightAnswers: Int, place: QuizOutcome, outcome: QuizOutcome, seconds: Int, multiplayer: Boolean) =
        Analytics.logEvent(
            "Quiz / Finished",
            hashMapOf(
                "right" to rightAnswers.toLong(), "place" to place.name, "outcome" to outcome.name,
                "time" to seconds.toLong(), "mode" to if (multiplayer) "multiplayer" else "single",
            ),
        )
}
