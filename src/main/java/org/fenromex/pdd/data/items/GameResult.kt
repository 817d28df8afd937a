package org.fenromex.pdd.data.items

/** How a quiz ended for the player. */
enum class GameResult {
    WINNER,
    TIE,
    LOSER,
}

/** The quiz's outcome under the name the results screen uses. */
typealias QuizOutcome = GameResult
