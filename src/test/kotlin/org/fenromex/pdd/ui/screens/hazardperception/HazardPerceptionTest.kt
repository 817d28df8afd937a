package org.fenromex.pdd.ui.screens.hazardperception

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.HazardSettings
import com.exam.stub.VideoServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import java.math.BigDecimal
import java.time.Duration
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.fenromex.pdd.ui.screens.result.ResultActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Hazard perception, from the menu of the UK flavour (the surefire execution `uk-flavour` runs this class with
 * -Dpdd.region=UK; the Russian build's menu has no hazard button): a locked clip sends a non-premium user to the paywall; the free
 * clip downloads from the video host and opens its explanation, which starts the clip test through TestLauncher;
 * the clip plays, a tap in a hazard window is scored when it ends, and the result opens.
 */
@RunWith(AndroidJUnit4::class)
class HazardPerceptionTest {
    companion object {
        private lateinit var host: VideoServer

        @JvmStatic @BeforeClass fun startHost() { host = VideoServer().install() }

        @JvmStatic @AfterClass fun stopHost() = host.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    /** Runs the main looper with its clock moving until [done] holds (downloads run on IO threads). */
    private fun waitFor(done: () -> Boolean) {
        // Counted in real sleeps: Robolectric's clock (System.currentTimeMillis) moves with idleFor.
        // done() is asked once a round: a check that clicks or takes the started activity must not run twice.
        var left = 500
        var met = done()
        while (!met && left-- > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            met = done()
        }
        assertEquals(true, met)
    }

    private fun View.findPlayerView(): PlayerView? =
        this as? PlayerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findPlayerView() }

    private val started = shadowOf(app)

    @After fun unpaid() = Selnodex.reset()

    /** The next screen the app started; the menu also asks the system for the notification permission (an intent with no activity here). */
    private fun startedScreen() = generateSequence { started.nextStartedActivity }.firstOrNull { it.component != null }

    private fun nextScreen(): Intent {
        var next: Intent? = null
        waitFor { next = startedScreen(); next != null }
        return next!!
    }

    @Test fun menuOpensHazardPerceptionFreeClipPlaysAndScoresTapLockedClipAsksForPremium() {
        // The UK flavour's menu offers hazard perception (its button reads "Hazard\nperception").
        // The menu stays open under the screens it starts, as on a device: the clip store's state collectors run
        // in the scope of the first screen that loaded the clips (the menu loads the first clip for its download).
        val menu = ActivityScenario.launch<MenuActivity>(Intent(app, MenuActivity::class.java))
        // The UK (car) flavour's licence label is category B (motorcycle and LGV/PCV are the other UK flavours').
        compose.onNodeWithText(app.getString(R.string.bmw, "B")).assertExists()
        compose.onNodeWithText("Hazard", substring = true).performClick()
        compose.waitForIdle()
        val perception = nextScreen()
        assertEquals(HazardPerceptionActivity::class.java.name, perception.component?.className)
        var opened: Intent? = null
        ActivityScenario.launch<HazardPerceptionActivity>(perception).use {
            // Clip states settle after the download state's 100 ms throttle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.onNodeWithText("02").performClick()
            compose.waitForIdle()
            assertEquals(BuyPremiumActivity::class.java.name, nextScreen().component?.className)

            // The free clip (its timing rows come with the UK question database): a tap downloads it from the video
            // host, or opens it if the menu's download of the first clip already stored it; once stored, a tap opens it.
            compose.onNodeWithText("01").performClick()
            waitFor { host.requests.get() >= 1 && compose.onAllNodesWithText("Downloaded").fetchSemanticsNodes().isNotEmpty() }
            opened = startedScreen() ?: run {
                compose.onNodeWithText("01").performClick()
                nextScreen()
            }
            assertEquals(HazardExplanationActivity::class.java.name, opened!!.component?.className)
            assertArrayEquals(intArrayOf(1), opened!!.getIntArrayExtra("id_list"))
            // The info page tells how clips are scored.
            compose.onNodeWithContentDescription("info").performClick()
            compose.onNodeWithText("Each video is 60 seconds long", substring = true).assertExists()
        }

        // The explanation starts the one-clip test through TestLauncher.
        ActivityScenario.launch<HazardExplanationActivity>(opened!!).use {
            compose.onNodeWithText("Start practice").performScrollTo().performClick()
            compose.waitForIdle()
        }
        val clipTest = nextScreen()
        assertEquals(HazardClipActivity::class.java.name, clipTest.component?.className)

        // The clip plays on Robolectric's clock (see VideoServer): a tap 11 s in falls in the first hazard
        // window (10-12 s, 5 points), and the clip's end scores it and opens the result.
        ActivityScenario.launch<HazardClipActivity>(clipTest).use { scenario ->
            var player: Player? = null
            // The player's view is shown once the clip is ready to play (Compose draws on its rule's clock).
            waitFor {
                compose.waitForIdle()
                scenario.onActivity { player = it.window.decorView.findPlayerView()?.player }
                player?.isPlaying == true
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11_000 - player!!.currentPosition))
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
            assertEquals(ResultActivity::class.java.name, nextScreen().component?.className)
        }
        menu.close()
        // The unfinished practice clip's screen is logged as a practice solution.
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.any { it.name == "Hazards_screen__Hazards_practice_solution" })
        val scored = HazardSettings(app).currentData().clips.single()
        assertEquals(listOf(5), scored.taps.map { it.points })
        assertEquals(5, scored.points)
    }

    /**
     * A premium user's hazard exam: the exam button asks to download all clips, the download opens the exam
     * explanation, whose start (once every clip is stored) opens the clip explanation for the exam's 14 clips.
     */
    @Test fun premiumUserDownloadsAllClipsAndStartsTheExam() {
        // Premium comes only from a test's own purchase on the paywall stand-in.
        val year = SelnodexPaywallProduct("premium_year", SelnodexPaywallProduct.Price(BigDecimal("9.99"), "USD", "$9.99"), null)
        Selnodex.setPaywall(SelnodexPaywall("hazard", "Hazard", "variation-1"), listOf(year))
        Selnodex.makePurchase(year)
        // The clip grid stays open under the exam screens, as on a device: the clip store's state collectors run
        // in the scope of the screen that loaded the clips first.
        val grid = ActivityScenario.launch<HazardPerceptionActivity>(Intent(app, HazardPerceptionActivity::class.java).putExtra("from", "main"))
        // The exam button comes after the clip grid.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(app.getString(R.string.action_button)))
        compose.onNodeWithText(app.getString(R.string.action_button)).performClick()
        // Two popups stand open: the first-open hint and the download-all one, confirmed here.
        val downloadAll = hasText(app.getString(R.string.confirm_button)) and
            hasAnyAncestor(hasAnyDescendant(hasText(app.getString(R.string.download_all_title))))
        waitFor { compose.onAllNodes(downloadAll).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(downloadAll).performClick()
        val explanation = nextScreen()
        assertEquals(HazardExamExplanationActivity::class.java.name, explanation.component?.className)
        ActivityScenario.launch<HazardExamExplanationActivity>(explanation).use {
            // The explanation downloads the clips; its start button (the grid's exam button below has the same
            // text) is enabled once all are stored.
            val start = hasText(app.getString(R.string.action_button)) and isEnabled() and
                hasAnyAncestor(hasAnyDescendant(hasText(app.getString(R.string.first_block_start), substring = true)))
            waitFor { compose.onAllNodes(start).fetchSemanticsNodes().isNotEmpty() }
            assertEquals((1..14).map { "clip_$it.mp4" }.toSet(), java.io.File(app.filesDir, "hazard_perception").list()!!.toSet())
            compose.onNode(start).performScrollTo().performClick()
            val clips = nextScreen()
            assertEquals(HazardExplanationActivity::class.java.name, clips.component?.className)
            assertArrayEquals((1..14).toList().toIntArray(), clips.getIntArrayExtra("id_list"))
        }
        grid.close()
    }
}
