/*
 * Checks the leaderboard list against a local leaderboard server installed for the class. The test
 * registers two other users with their own client, gives them points, syncs the app's own user and
 * adds points to it. It then opens the leaderboard, checks each user's points line, and taps one
 * user. The tap must start that user's profile with the user's id.
 */
package org.fenromex.pdd.ui.screens.leaderboards

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.ApiResult
import app.core.AppInfo
import app.core.LeaderboardApiFactory
import app.core.LeaderboardHttpClientFactory
import app.core.LeaderboardRemoteSourceFactory
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardRegisterResponse
import com.exam.stub.LeaderboardServer
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity
import org.fenromex.pdd.ui.screens.profile.screens.otheruser.OtherUserActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older league table lists the stand-in server's users with their points; a tap opens that user's profile. */
@RunWith(AndroidJUnit4::class)
class LeagueTableTest {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        /** Installed before the app starts: the app registers on the leaderboard at start. */
        private lateinit var server: LeaderboardServer

        // The server is installed before any test runs, so the app's registration at start reaches
        // it.
        @JvmStatic @BeforeClass fun start() { server = LeaderboardServer().install() }

        @JvmStatic @AfterClass fun stop() = server.close()
    }

    /**
     * The running application, whose leaderboard repository is synced and read below.
     */
    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    /**
     * Builds a separate client from the same factories the app uses, so the registration here does
     * not touch the app's own user.
     */
    private fun register(nickname: String, points: Int): Int {
        val json = LeaderboardHttpClientFactory.provide()
        val client = LeaderboardRemoteSourceFactory.provide(AppInfo(app), LeaderboardApiFactory.provide(json), json)
        // The casts throw if registration fails, which stops the test before any UI is shown.
        val id = runBlocking { ((client.registerUser(nickname, nickname) as ApiResult.Success).value as LeaderboardRegisterResponse).id }
        // Points are added straight to the server's record, timestamped in Unix seconds with the
        // source "test".
        server.user(id)!!.points += LeaderboardServer.Point(points, System.currentTimeMillis() / 1000, "test")
        return id
    }

    @Test fun listsTheServersUsersAndOpensAProfile() {
        // The id is kept so the tapped row can be matched to the user's id in the started intent.
        val rival = register("Rival", 120)
        register("Second", 80)
        // The sync ensures the app's own user exists on the server before its record is read.
        runBlocking { app.leaderboardRepository.get().sync("me") }
        val me = server.user(app.leaderboardRepository.get().numericId())!!
        // The app's own user gets 40 points, fewer than both other users.
        me.points += LeaderboardServer.Point(40, System.currentTimeMillis() / 1000, "test")

        ActivityScenario.launch(LeaderboardActivity::class.java).use {
            // Each poll idles the main looper first, so loads that post back to it can run and
            // draw the list.
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodesWithText("Rival", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
            // Both matchers must hold for the same node, which ties each user to their own points
            // line.
            compose.onNode(hasText("Second", substring = true) and hasText("80 points")).assertExists()
            compose.onNode(hasText("Rival", substring = true) and hasText("120 points")).performClick()
            val opened = shadowOf(app).nextStartedActivity
            // An id of -1 would mean that "extraUserId" was not set on the intent.
            assertEquals(OtherUserActivity::class.java.name to rival, opened.component!!.className to opened.getIntExtra("extraUserId", -1))
        }
    }
}
