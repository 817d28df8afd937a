/*
 * Builds the leaderboard repository, the streak repository and the current-user view model by hand
 * from their factories under a plain Application, so no app start-up or dependency graph runs. The
 * test syncs a user, adds 40 points and records today as a streak day, then loads the profile. It
 * checks the ranking load state, the points and the streak row. The server is started for each
 * test instance and closed after each test.
 */
package org.fenromex.pdd.ui.screens.profile.screens.currentuser

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.AbTestManager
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
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** The own profile shows the registered user's points from the stand-in leaderboard server and the daily streak. */
@org.robolectric.annotation.Config(application = Application::class)
@RunWith(AndroidJUnit4::class)
class OwnProfileTest {
    /**
     * Installed in a field initializer, so it is running before any client is built in the test
     * body.
     */
    private val server = LeaderboardServer().install()

    @After
    fun stop() = server.close()

    @Test
    fun ownProfileShowsPointsAndStreak() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The same provided object is passed both to the API factory and to the remote source
        // below.
        val json = LeaderboardHttpClientFactory.provide()
        val client = LeaderboardRemoteSourceFactory.provide(AppInfo(app), LeaderboardApiFactory.provide(json), json)
        val repository = LeaderboardRepositoryFactory.provide(LeaderboardStorageFactory.provide(app), client)
        val streak = StreakRepository(app, MainScope(), AppInfo(app))
        runBlocking {
            // Both calls run to completion before the model is built, so the server already holds
            // 40 points for this user when the profile loads.
            repository.sync("me")
            repository.addPoints(40)
        }
        // Recording today starts a streak of one day; the callback is empty because only the
        // stored count matters here.
        streak.runIfNewDay(Date()) { _, _ -> }
        val model = CurrentUserScreenViewModel(
            app, repository, SelnodexRepository(app), QuestionRepository(DatabaseHelper(app)), streak, AbTestManager(app),
        )

        // The load returns a Job. The loop idles the main looper in 10 ms steps until that job
        // completes, running whatever the load posts there, so the states read below are final.
        val job = model.loadCurrentUser(repository.userStore.userId)
        while (!job.isCompleted) ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)

        assertEquals(LoadState.Loaded, model.screenState.ranking.loadState.value)
        assertEquals(40, model.screenState.profile.profileState.value.points)
        // The streak is shown as a ranking row whose value is text: 1, for the single day recorded
        // above.
        assertEquals("1", model.screenState.ranking.rows.single { it.title == "Daily streak" }.value)
    }
}
