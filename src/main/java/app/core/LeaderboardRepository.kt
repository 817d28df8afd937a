package app.core

import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardPointInfo
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardAbstractResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardRegisterResponse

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

    /** Whether this install has its leaderboard id, which every per-user call sends. */
    fun isListIdPresent(): Boolean = isSynced()

    /**
     * Registers this install under its nickname, with the app's [userId], and keeps the id the
     * server answers with. A failure leaves it unsynced, so the next start tries again.
     */
    suspend fun sync(userId: String) {
        fetchUserProfile(userId)
    }

    /** Registers this install as [sync] does and returns the server's answer. */
    suspend fun fetchUserProfile(userId: String): ApiResult<LeaderboardAbstractResponse> {
        val result = client.registerUser(userId, storage.getNickname())
        if (result is ApiResult.Success) {
            val id = (result.value as? LeaderboardRegisterResponse)?.id ?: -1
            if (id != -1) storage.setUserId(id)
        }
        return result
    }

    /** The leaderboard id of this install, -1 before registration. */
    fun numericId(): Int = storage.getUserId()

    /** The leaderboard user of this install, as kept on the device. */
    fun getUser(): LeaderboardUser = LeaderboardUser(storage)

    /** The user's leaderboard profile; id -1 fails locally as not registered. */
    suspend fun fetchUserInfo(id: Int): ApiResult<LeaderboardAbstractResponse> = client.getUser(id)

    suspend fun sendPushToken(token: String): ApiResult<Unit> =
        client.updateFirebaseToken(storage.getUserId(), token)

    /** Sends the daily streak (null sends none) with the optional language and email. */
    suspend fun updateStreak(streak: Int?, language: String?, email: String?): ApiResult<Unit> =
        client.updateAdditionalData(storage.getUserId(), streak, language, email)

    /** Renames the user on the server; the nickname is kept on the device only once it is accepted. */
    suspend fun updateNickname(nickname: String): ApiResult<Unit> {
        val result = client.renameUser(storage.getUserId(), nickname)
        if (result is ApiResult.Success) storage.setNickname(nickname)
        return result
    }

    /**
     * Queues [points] with the points still waiting from earlier failed sends and sends them all,
     * stamped now (in seconds). If the send fails, they are queued again for the next call.
     */
    suspend fun addPoints(points: Int): ApiResult<Unit> {
        storage.addPoints(listOf(points))
        val pending = storage.getPoints()
        val now = System.currentTimeMillis() / 1000
        val result = client.updatePoints(storage.getUserId(), pending.map { LeaderboardPointInfo(points = it, timestamp = now) })
        if (result is ApiResult.Failure) storage.addPoints(pending)
        return result
    }
}
