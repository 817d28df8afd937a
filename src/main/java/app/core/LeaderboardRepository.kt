package app.core

import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardUserInfoResponse

/**
 * The leaderboard profile of this install: [LeaderboardSharedPrefsStorage] keeps it on the device,
 * [LeaderboardClient] registers it with the server.
 */
class LeaderboardRepository(
    private val storage: LeaderboardSharedPrefsStorage,
    private val client: LeaderboardClient,
) {
    /** Synced once this install holds the id the leaderboard server gave it. */
    fun isSynced(): Boolean = storage.getUserId() != -1

    /**
     * Registers this install under its nickname, with the app's [userId], and keeps the id the
     * server answers with. A failure leaves it unsynced, so the next start tries again.
     */
    suspend fun sync(userId: String) {
        val result = client.registerUser(userId, storage.getNickname())
        if (result is ApiResult.Success) {
            val id = (result.value as? LeaderboardUserInfoResponse)?.id ?: -1
            if (id != -1) storage.setUserId(id)
        }
    }
}
