/*
 * Exposes the flags as read-only LiveData. onWinnerShown uses postValue, so it can be called from
 * any thread, and observers see false on a later main-thread pass.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The older main menu's leaderboard flags: a won round and an expired prize. No server field or stored
 * key holds either, so both stay off.
 */
class LeaderboardPrizeState {
    private val showWinner = MutableLiveData(false)
    private val prizeExpired = MutableLiveData(false)

    fun getShowWinner(): LiveData<Boolean> = showWinner

    fun getPrizeExpired(): LiveData<Boolean> = prizeExpired

    /** The winner dialog has been shown: the flag goes off. */
    fun onWinnerShown() {
        showWinner.postValue(false)
    }
}
