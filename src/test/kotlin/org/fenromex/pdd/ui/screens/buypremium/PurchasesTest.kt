/*
 * Walks the premium paywall the way the main menu reaches it, with a Selnodex paywall that holds
 * one yearly subscription. openExpress launches the menu, clears the intents queued while the menu
 * started, taps Express and returns the intent that tap started. That is the paywall while the
 * user is unpaid and ExpressActivity once paid. One test closes the paywall and expects Express to
 * stay locked. The other buys in the SDK while the paywall is shown, and expects the success
 * screen, premium status and direct access to Express.
 */
package org.fenromex.pdd.ui.screens.buypremium

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.selnodex.models.SelnodexProductSubscriptionPeriod
import java.math.BigDecimal
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.express.ExpressActivity
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The paywall as a user meets it: the locked Express mode opens it; closing it leaves Express locked; a
 * purchase (made by the test through the paywall SDK stand-in) shows the success screen and opens Express.
 * Restore by e-mail code: RestoreByEmailTest.
 */
@RunWith(AndroidJUnit4::class)
class PurchasesTest {
    companion object {
        /** The app registers on the leaderboard at start; its stand-in server answers in this JVM. */
        @JvmStatic @BeforeClass fun startServers() {
            // The server is installed once and not closed here, so it stays in place for every
            // test of the class.
            com.exam.stub.LeaderboardServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Waits for Compose to settle after each step.
     */
    private fun idle() = compose.waitForIdle()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    /**
     * A one-year subscription at 9.99 dollars; SubscriptionDetails makes it a subscription and not
     * a one-time product.
     */
    private val year = SelnodexPaywallProduct(
        "premium_year", SelnodexPaywallProduct.Price(BigDecimal("9.99"), "USD", "$9.99"),
        SelnodexPaywallProduct.SubscriptionDetails("year", null, SelnodexProductSubscriptionPeriod(SelnodexPeriodUnit.YEAR, 1)),
    )

    @Before fun paywall() {
        // Clears the purchases left by another test, so each test starts unpaid.
        Selnodex.reset()
        Selnodex.setPaywall(SelnodexPaywall("express", "Express", "variation-1"), listOf(year))
    }

    @After fun tearDown() = Selnodex.reset()

    /**
     * Premium as the app's own repository reports it after any change in the SDK.
     */
    private fun premium() = app.selnodexRepository.get().isPremium()

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Clicks Express (a premium mode) on the main menu's home tab; returns the activity that click started. */
    private fun openExpress(): Intent {
        ActivityScenario.launch(MenuActivity::class.java).use {
            idle()
            // nextStartedActivity removes one intent per call, so the loop empties the queue of
            // anything started while the menu opened. The intent returned below is then the one
            // from the Express tap.
            while (nextStarted() != null) Unit
            compose.onNodeWithText("Express").performClick()
            idle()
            // Returning from inside use still closes the menu scenario, because use is inline and
            // closes it on the way out.
            return nextStarted()!!
        }
    }

    @Test fun lockedExpressShowsPaywallAndClosingLeavesItLocked() {
        val paywall = openExpress()
        assertEquals(BuyPremiumActivity::class.java.name, paywall.component?.className)
        ActivityScenario.launch<BuyPremiumActivity>(paywall).use { sc ->
            compose.onNodeWithText("\u2715").performClick()
            idle()
            sc.onActivity { assertTrue(it.isFinishing) }
        }
        // Closing the paywall must not grant premium.
        assertFalse(premium())
        // A second visit from the menu still lands on the paywall.
        assertEquals(BuyPremiumActivity::class.java.name, openExpress().component?.className)
    }

    @Test fun purchaseOnThePaywallShowsSuccessAndUnlocks() {
        ActivityScenario.launch<BuyPremiumActivity>(openExpress()).use { sc ->
            idle()
            // The purchase is made on the main thread while the paywall is resumed.
            sc.onActivity { Selnodex.makePurchase(year) }
            idle()
            // The paywall finishes itself once the SDK reports the purchase.
            sc.onActivity { assertTrue(it.isFinishing) }
        }
        // The success screen is the first activity started after the paywall, and it is read once
        // the paywall's scenario has closed.
        assertEquals(SuccessfulPurchaseActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(premium())
        // After the purchase, the menu's Express tap opens the mode itself.
        assertEquals(ExpressActivity::class.java.name, openExpress().component?.className)
    }
}
