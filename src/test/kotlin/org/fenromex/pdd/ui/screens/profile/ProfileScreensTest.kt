package org.fenromex.pdd.ui.screens.profile

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.exam.stub.LeaderboardServer
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity
import org.fenromex.pdd.ui.screens.profile.screens.otheruser.OtherUserActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The older profiles: the own one shows the registered user's points and streak; another user's shows an error when the server refuses. */
@RunWith(AndroidJUnit4::class)
class ProfileScreensTest {
    /**
     * An empty rule, because the screens are started by ActivityScenario and not by the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        /** Installed before the app starts: the app registers on the leaderboard at start. */
        private lateinit var server: LeaderboardServer

        @JvmStatic @BeforeClass fun start() { server = LeaderboardServer().install() }

        @JvmStatic @AfterClass fun stop() = server.close()
    }

    private val app: ExamApp = ApplicationProvider.getApplicationContext()

    /**
     * Each poll first runs the main looper's pending tasks, so that server results posted to it
     * reach the UI. The test fails if the text is still missing after 10 s.
     */
    private fun waitForText(text: String) {
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun ownProfileShowsPointsAndStreak() {
        // The user must be synced with the server first, so that server.user finds a record for
        // the numeric id; the !! fails the test otherwise.
        runBlocking { app.leaderboardRepository.get().sync("me") }
        val me = server.user(app.leaderboardRepository.get().numericId())!!
        // Adds a 40-point entry stamped with the current time in seconds, the unit the server's
        // Point takes here.
        me.points += LeaderboardServer.Point(40, System.currentTimeMillis() / 1000, "test")
        ActivityScenario.launch(ProfileActivity::class.java).use {
            waitForText(me.nickname)
            waitForText("40")
            // The streak is the app's own daily streak: no test passed today.
            compose.onNodeWithText("Daily streak: 0").assertExists()
        }
    }

    /** A button's page opens once: the profile recreated after the tap (a rotation) opens nothing more. */
    @Test fun ownProfileButtonOpensItsPageOnce() {
        val started = shadowOf(app)
        // Drains every started intent and keeps the last one that has a component, skipping
        // intents with no target activity. Once drained, a later call returns null unless
        // something new was started.
        fun nextScreen() = generateSequence { started.nextStartedActivity }.lastOrNull { it.component != null }
        ActivityScenario.launch(ProfileActivity::class.java).use {
            compose.onNodeWithText("Premium offer").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(BuyPremiumActivity::class.java.name, nextScreen()?.component?.className)
            // After the recreation, a null from nextScreen shows that the earlier tap's navigation
            // was not replayed.
            it.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(nextScreen())
        }
    }

    @Test fun anotherUsersProfileShowsAnErrorWhenTheServerRefuses() {
        val intent = Intent(app, OtherUserActivity::class.java).putExtra("extraUserId", 999)
        ActivityScenario.launch<OtherUserActivity>(intent).use {
            waitForText("Could not load this profile")
        }
    }
}
