/*
 * Drives LeaderboardRepository, built by the app's own factories, against a local
 * LeaderboardServer whose secret decides whether signed requests are accepted. On the happy path,
 * sync creates one server user tied to the given id and stores the returned user id and nickname
 * locally. addPoints and updateNickname must then reach that same user. On the wrong-secret path,
 * the one rejected request must leave nothing registered and the install unsynced.
 */
package app.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.LeaderboardServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Registers this install with the stand-in leaderboard server through the app's own chain
 * (LeaderboardRepository -> LeaderboardClient -> Retrofit LeaderboardApi, signed requests).
 */
// A plain Application: ExamApp.onCreate would run its own start-time fetch/sync against the same stand-in server.
@org.robolectric.annotation.Config(application = android.app.Application::class)
@RunWith(AndroidJUnit4::class)
class LeaderboardSyncTest {
    /**
     * The field is nullable so that stop() closes only a server a test actually installed.
     */
    private var server: LeaderboardServer? = null

    @After
    fun stop() {
        server?.close()
    }

    /** The repository as the DI graph builds it, after the server has set pdd.leaderboard.url. */
    private fun repository(): Pair<LeaderboardRepository, LeaderboardSharedPrefsStorage> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val json = LeaderboardHttpClientFactory.provide()
        val client = LeaderboardRemoteSourceFactory.provide(AppInfo(context), LeaderboardApiFactory.provide(json), json)
        val storage = LeaderboardStorageFactory.provide(context)
        // The storage is returned alongside the repository so the test can compare what the server
        // recorded with what was saved locally.
        return LeaderboardRepositoryFactory.provide(storage, client) to storage
    }

    @Test
    fun syncRegistersTheUserAndPointsAndNicknameReachTheServer() = runBlocking {
        // The server is installed before repository() is called, as required above. It is also
        // kept in the field so stop() closes it even when an assertion fails.
        val server = LeaderboardServer().install().also { server = it }
        val (repository, storage) = repository()
        assertFalse(repository.isSynced())

        repository.sync("user-42")

        assertTrue(repository.isSynced())
        // single() also asserts that sync registered exactly one user.
        val user = server.users.single()
        assertEquals("user-42", user.amplitudeId)
        assertEquals(storage.getNickname(), user.nickname)
        assertEquals(user.id, storage.getUserId())

        assertTrue(repository.addPoints(5) is ApiResult.Success)
        // A fresh user starts at zero points, so adding 5 leaves a total of 5.
        assertEquals(5, server.user(user.id)!!.totalPoints)
        assertTrue(repository.updateNickname("Driver") is ApiResult.Success)
        assertEquals("Driver", server.user(user.id)!!.nickname)
    }

    @Test
    fun aRejectedSignatureLeavesTheInstallUnsynced() = runBlocking {
        val server = LeaderboardServer(secret = "not-the-app-secret").install().also { server = it }
        val (repository, _) = repository()

        repository.sync("user-42")

        assertFalse(repository.isSynced())
        assertTrue(server.users.isEmpty())
        // rejected counts the refused requests. A value of 1 means sync made a single attempt.
        assertEquals(1, server.rejected)
    }
}
