/*
 * Checks the older buy screen against the Selnodex paywall SDK, whose state is global and is reset
 * before and after each test. The paywall is loaded with one lifetime product, and the screen must
 * list it at its display price. Tapping Buy must leave the screen resumed and the repository
 * unpaid, since no purchase happens in the SDK. After the test calls makePurchase, the screen's
 * restore action must report the purchase in a toast and finish the screen.
 */
package org.fenromex.pdd.ui.screens.buyexam

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import java.math.BigDecimal
import org.fenromex.pdd.ExamApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Rule

/**
 * The older buy screen offers the paywall's products; buying from the screen leaves the user unpaid
 * (no store purchase); after a purchase the test makes through the paywall SDK stand-in, the screen's
 * restore shows the paid state.
 */
@RunWith(AndroidJUnit4::class)
class BuyExamTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    /**
     * A null third argument gives a product with no subscription details, a one-time purchase.
     */
    private val lifetime = SelnodexPaywallProduct("premium_lifetime", SelnodexPaywallProduct.Price(BigDecimal("19.99"), "USD", "$19.99"), null)

    @Before fun paywall() {
        // Resetting first keeps a purchase made by another test class from leaving this one
        // already paid.
        Selnodex.reset()
        Selnodex.setPaywall(SelnodexPaywall("common", "Common", "variation-1"), listOf(lifetime))
    }

    @After fun tearDown() = Selnodex.reset()

    @Test fun offerStaysUnpaidUntilTheTestsOwnPurchase() {
        val intent = Intent(app, BuyExamActivity::class.java).putExtra("extra_from", "menu")
        ActivityScenario.launch<BuyExamActivity>(intent).use { screen ->
            compose.onNodeWithText("lifetime: $19.99").assertExists()
            compose.onNodeWithText("Buy").performClick()
            compose.waitForIdle()
            // Still resumed means the Buy tap neither finished the screen nor moved on from it.
            assertEquals(Lifecycle.State.RESUMED, screen.state)
            assertFalse(app.selnodexRepository.get().isPremium())

            // Bought elsewhere (the test's own purchase); the screen's restore finds it.
            Selnodex.makePurchase(lifetime)
            lateinit var activity: BuyExamActivity
            // The activity is kept so that isFinishing can be read after the toast, outside
            // onActivity.
            screen.onActivity { activity = it }
            compose.onNodeWithText("Restore purchases").performClick()
            // The toast is posted through the main looper, so each poll drains it. If the text
            // does not appear within five seconds, waitUntil throws.
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idle()
                ShadowToast.getTextOfLatestToast() == "Thank you for your purchase!"
            }
            assertTrue(activity.isFinishing)
        }
    }
}
