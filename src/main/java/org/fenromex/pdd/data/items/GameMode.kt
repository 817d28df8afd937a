package org.fenromex.pdd.data.items

/** How a quiz is played: alone, or racing an opponent through the same questions. */
enum class GameMode {
    Single,
    Multiplayer,
}

/** The quiz's mode under the name the results screen uses. */
typealias QuizMode = GameMode
