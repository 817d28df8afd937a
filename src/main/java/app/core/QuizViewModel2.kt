/*
 * Runs the search once, from init, in viewModelScope. Clearing the view model cancels the search,
 * and then neither callback runs.
 */
package app.core

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Opponent search of the quiz. There is no match-making server: the search is simulated. It
 * starts when the search screen opens and takes a random time; a search that would take longer
 * than [SEARCH_LIMIT_MS] gives up and reports back through the back callback, otherwise an
 * opponent with a generated player name is shown and the enemy-found callback runs.
 */
class QuizViewModel2 : ViewModel() {
    private val info = mutableStateOf(SearchScreenInfo.EMPTY)
    private var onBackClick: () -> Unit = {}
    private var onEnemyFound: () -> Unit = {}

    /**
     * The callbacks are read when the delay ends, not at launch. setOnBackClick and
     * setOnEnemyFound must therefore be called within the first 1500 ms, or the empty defaults run
     * instead.
     */
    init {
        viewModelScope.launch {
            val searchTime = Random.nextLong(MIN_SEARCH_MS, MAX_SEARCH_MS)
            // searchTime is drawn from [1500, 6000), so the values 5001..5999 (about 22% of draws)
            // give up after 5000 ms. For example, 5400 waits 5000 ms and goes back, while 3200
            // shows an opponent after 3200 ms.
            if (searchTime > SEARCH_LIMIT_MS) {
                delay(SEARCH_LIMIT_MS)
                onBackClick()
            } else {
                delay(searchTime)
                info.value = SearchScreenInfo(
                    EnemyInfo(name = "Player ${Random.nextInt(1000, 10000)}", avatarUrl = null)
                )
                onEnemyFound()
            }
        }
    }

    fun setOnBackClick(onBackClick: () -> Unit) {
        this.onBackClick = onBackClick
    }

    fun setOnEnemyFound(onEnemyFound: () -> Unit) {
        this.onEnemyFound = onEnemyFound
    }

    /**
     * Read during composition, so the search screen recomposes when the opponent is found.
     */
    fun info(): SearchScreenInfo = info.value

    private companion object {
        const val MIN_SEARCH_MS = 1500L
        const val MAX_SEARCH_MS = 6000L
        const val SEARCH_LIMIT_MS = 5000L
    }
}
