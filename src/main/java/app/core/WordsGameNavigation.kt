/*
 * Passes a level to the game screen as a Parcelable under "level"; both direction objects build
 * the same move, and navigateSafely drops moves that are invalid from the current screen.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.navOptions
import org.fenromex.pdd.R
import org.fenromex.pdd.data.wordsgame.WordsGameLevel

/** The words game's level screen argument: the level to play. */
data class WordsGameArgs(val level: WordsGameLevel) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable(LEVEL, level) }

    companion object {
        const val LEVEL = "level"

        /**
         * Throws NullPointerException when the bundle has no level; the untyped getParcelable is
         * used, hence the deprecation suppression.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): WordsGameArgs = WordsGameArgs(bundle.getParcelable(LEVEL)!!)
    }
}

/** The move to a level's game (xml/words_game_graph), carrying the level. */
class WordsGameLevelDirection(private val level: WordsGameLevel) : NavDirections {
    /**
     * A destination id, which navigate accepts as well as an action id.
     */
    override val actionId: Int = R.id.wordsGameMainFragment
    /**
     * A getter, so every read builds a new bundle.
     */
    override val arguments: Bundle get() = WordsGameArgs(level).toBundle()
}

/** From the levels list. */
object WordsGameLevelDirections {
    fun actionLevel(level: WordsGameLevel): NavDirections = WordsGameLevelDirection(level)
}

/** From a won level's list of levels. */
object WordsGameNavigation {
    fun actionToGame(level: WordsGameLevel): NavDirections = WordsGameLevelDirection(level)
}

fun NavController.navigateTo(directions: NavDirections) = navigate(directions)

/**
 * Navigates unless the move is not offered from where the user is now (a second tap during a
 * transition); with [replaceCurrent] the screen navigated from leaves the back stack.
 */
fun navigateSafely(navController: NavController, directions: NavDirections, replaceCurrent: Boolean) {
    // With no current destination there is nothing to navigate from, so the call does nothing.
    val current = navController.currentDestination?.id ?: return
    try {
        navController.navigate(directions, navOptions {
            // Example: navigating from the levels list with replaceCurrent pops the list, so back
            // from the game skips it.
            if (replaceCurrent) popUpTo(current) { inclusive = true }
        })
    } catch (_: IllegalArgumentException) {
    }
}
