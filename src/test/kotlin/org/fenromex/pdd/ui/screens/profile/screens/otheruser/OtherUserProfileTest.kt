/*
 * Registers a second user directly through the leaderboard client, then loads that user's profile
 * in a hand-built view model and checks the nickname and the statistics. A second load, for an id
 * the server refuses, must end in the error state. The model is built after the rival exists and
 * after the viewing user has synced. loadAndWait turns the view model's asynchronous load into a
 * blocking call by pumping the main looper until the returned job completes.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.AbTestManager
import app.core.ApiResult
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardRegisterResponse
import app.core.AppInfo
import app.core.DatabaseHelper
import app.core.LeaderboardApiFactory
import app.core.LeaderboardHttpClientFactory
import app.core.LeaderboardRemoteSourceFactory
import app.core.LeaderboardRepositoryFactory
import app.core.LeaderboardStorageFactory
import app.core.LoadState
import app.core.QuestionRepository
import app.core.SelnodexRepository
import app.core.StreakRepository
import com.exam.stub.LeaderboardServer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** Another user's profile loads from the stand-in leaderboard server, and shows an error when it refuses the user. */
@org.robolectric.annotation.Config(application = Application::class)
@RunWith(AndroidJUnit4::class)
class OtherUserProfileTest {
    /**
     * A new server for each test instance, closed after each test.
     */
    private val server = LeaderboardServer().install()

    @After
    fun stop() = server.close()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val json = LeaderboardHttpClientFactory.provide()
    /**
     * One client serves two roles: it registers the rival in the test and backs the repository
     * each model is built on.
     */
    private val client = LeaderboardRemoteSourceFactory.provide(AppInfo(app), LeaderboardApiFactory.provide(json), json)

    private fun model(): OtherUserScreenViewModel {
        val repository = LeaderboardRepositoryFactory.provide(LeaderboardStorageFactory.provide(app), client)
        // Every model comes from a freshly synced repository, so it starts with a registered
        // viewing user.
        runBlocking { repository.sync("me") }
        return OtherUserScreenViewModel(
            app, SelnodexRepository(app), repository, QuestionRepository(DatabaseHelper(app)),
            StreakRepository(app, MainScope(), AppInfo(app)), AbTestManager(app),
        )
    }

    private fun OtherUserScreenViewModel.loadAndWait(userId: Int) {
        val job = loadOtherUser(userId)
        // Pumps the main looper in 10 ms steps until the job completes, so the states read after
        // the call are final.
        while (!job.isCompleted) ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @Test
    fun otherUsersProfileShowsTheirNicknameAndPoints_andAnErrorWhenTheServerRefuses() {
        // The cast to Success throws if registration failed, which stops the test before any
        // profile load; the response's id is the rival's id on the server.
        val otherId = runBlocking {
            ((client.registerUser("rival", "Rival") as ApiResult.Success).value as LeaderboardRegisterResponse).id
        }
        val model = model()

        model.loadAndWait(otherId)
        // The whole content only has to not be in the error state, while the statistics block
        // below must be fully loaded.
        assertNotEquals(LoadState.Error, model.content.state.value)
        assertEquals("Rival", model.content.blocks.header.user.value.nickname.value)
        assertEquals(LoadState.Loaded, model.content.blocks.statistics.state.value)

        // The same model is reused; the server refuses id 999, so the content state moves to
        // Error.
        model.loadAndWait(999)
        assertEquals(LoadState.Error, model.content.state.value)
    }
}
