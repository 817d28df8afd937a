/*
 * Keeps no copy of its own, so two instances over the same storage see each other's writes on the
 * next read.
 */
package app.core

/**
 * The leaderboard user of this install as kept on the device; reads and writes go straight to
 * [LeaderboardSharedPrefsStorage].
 */
class LeaderboardUser(private val storage: LeaderboardSharedPrefsStorage) {
    /** The leaderboard id, -1 before registration. */
    val userId: Int
        get() = storage.getUserId()

    /** [userId] under the older screens' name. */
    val id: Int
        get() = userId

    /** The nickname kept on the device; a generated one until the user picks one. */
    val nickname: String
        get() = storage.getNickname()

    /**
     * Passing -1 returns the user to the unregistered state, which
     * LeaderboardSession.getUserIDOrNull reports as null.
     */
    fun setUserId(id: Int) {
        storage.setUserId(id)
    }
}
