/*
 * Launches the start activity the way the launcher does and checks both where it routes and what
 * the app's start left behind. The companion installs the params and leaderboard servers once for
 * the whole class, so every test's start reaches them, and closes them after the last test. A new
 * user's launch is judged by three things: the next started activity, the question rows in the
 * database against the provider's list, and the prefs and leaderboard state that the network steps
 * write later. waitFor keeps the main looper moving until those steps land.
 */
package org.fenromex.pdd

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.getDefaultPrefs
import com.exam.stub.LeaderboardServer
import com.exam.stub.ParamsServer
import java.time.Duration
import org.fenromex.pdd.ui.activities.ActivityStartApp
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The app's start as the launcher opens it: ExamApp.onCreate imports the question database, fetches
 * the remote config and registers on the leaderboard; ActivityStartApp routes a new user to the
 * onboarding and a returning one to the menu with the launch extras.
 */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    companion object {
        private lateinit var params: ParamsServer
        private lateinit var leaderboard: LeaderboardServer

        @JvmStatic @BeforeClass fun startServers() {
            params = ParamsServer(java.io.File("stubs/params")).install()
            leaderboard = LeaderboardServer().install()
        }

        @JvmStatic @AfterClass fun stopServers() {
            params.close()
            leaderboard.close()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    /** Runs the main looper until [done] holds (the start's network steps run on IO threads). */
    private fun waitFor(done: () -> Boolean) {
        // Polls for at most ten seconds. Each round gives the IO threads 20 ms of real time, then
        // runs the paused main looper 100 ms ahead so their posted results are handled; the last
        // assert fails the test if the deadline came first.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(done())
    }

    @Test fun newUserIsSentToOnboardingAfterTheStartSteps() {
        // The scenario is closed at once; the routing choice is already queued as the next started
        // activity.
        ActivityScenario.launch<ActivityStartApp>(Intent(app, ActivityStartApp::class.java)).close()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The questions read into the provider are the rows of the copied database.
        val cursor = app.databaseHelper.get().query("select count(*) from questions")
        cursor.moveToFirst()
        val rows = cursor.getInt(0).also { cursor.close() }
        assertTrue(rows > 0)
        assertEquals(rows, app.questionsProvider.get().getQuestions().size)

        // Remote config came from the params server; the leaderboard server registered this install.
        waitFor { app.getDefaultPrefs().contains("pref_server_data") && app.leaderboardRepository.get().isSynced() }
        // The last user the server registered must carry the id the repository now holds.
        assertEquals(app.leaderboardRepository.get().numericId(), leaderboard.users.last().id)
    }

    @Test fun returningUserGoesToMenuWithLaunchExtras() {
        // Set before launch so the start takes the returning-user branch.
        OnboardingActivity.markIntroComplete(app)
        ActivityScenario.launch<ActivityStartApp>(Intent(app, ActivityStartApp::class.java).putExtra("push_type", "daily")).close()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertEquals("daily", next.getStringExtra("push_type"))
    }

    @Test fun importedQuestionsAreNumberedByTicketAndPosition() {
        // Running ids 1..40 become ticket number + two-digit position: 101..120, then 201..220.
        val ids = app.questionsProvider.get().getQuestions().map { it.id }
        // Sorted because the provider's order is not what is checked; with 20 questions to a
        // ticket, running id 21 becomes ticket 2, position 01, that is 201.
        assertEquals((101..120) + (201..220), ids.sorted())
    }
}
