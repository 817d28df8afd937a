/*
 * The nickname and icon URL LiveData are seeded from storage once, at construction. After that,
 * update replaces all three values, and nothing here writes them back to storage. update uses
 * postValue, so it can run off the main thread; observers see the values on a later main-thread
 * pass.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * This install's leaderboard user as the older profile screen reads it: nickname, icon URL and the
 * points the server last reported for it (unset until a profile load).
 */
class LeaderboardUserStore(private val storage: LeaderboardSharedPrefsStorage) {
    val userId: Int
        get() = storage.getUserId()

    /**
     * Carries the nickname, despite its name.
     */
    val firstNameLive: LiveData<String> = MutableLiveData(storage.getNickname())
    /**
     * Carries the icon URL, despite its name.
     */
    val lastNameLive: LiveData<String> = MutableLiveData(storage.getIconUrl())
    /**
     * Starts with no value, so observers receive nothing until the first update.
     */
    val pointsLive: LiveData<Int> = MutableLiveData()

    /** Takes the server's answer for this install's own user. */
    internal fun update(nickname: String, iconUrl: String, points: Int) {
        (firstNameLive as MutableLiveData).postValue(nickname)
        (lastNameLive as MutableLiveData).postValue(iconUrl)
        (pointsLive as MutableLiveData).postValue(points)
    }
}
