/*
 * Each direction carries only a target id and no arguments, so the target screen gets no data
 * through these moves. Several moves share a target: toSingleGame, SearchNavActions.toResults and
 * toSingle all lead to quizGameFragment, and both multiplayer moves lead to quizSearchFragment.
 */
package app.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.fenromex.pdd.R

/*
 * Moves of the old quiz graph (xml/quiz_graph). A single game starts at once; a multiplayer game
 * first searches an opponent, and the search's result is the game itself.
 */

object QuizIntroDirections {
    fun toSingleGame(): NavDirections = ActionOnlyNavDirections(R.id.quizGameFragment)
    fun toMultiplayerGame(): NavDirections = ActionOnlyNavDirections(R.id.quizSearchFragment)
}

object SearchNavActions {
    fun toResults(): NavDirections = ActionOnlyNavDirections(R.id.quizGameFragment)
}

object QuizGameDirections {
    fun toResult(): NavDirections = ActionOnlyNavDirections(R.id.quizResultsFragment)
}

/** Moves of the results screen: play again, or finish by going over the answers. */
object NavActions {
    fun toSingle(): NavDirections = ActionOnlyNavDirections(R.id.quizGameFragment)
    fun toMultiplayer(): NavDirections = ActionOnlyNavDirections(R.id.quizSearchFragment)
    fun toResults(): NavDirections = ActionOnlyNavDirections(R.id.quizAnswersFragment)
}
