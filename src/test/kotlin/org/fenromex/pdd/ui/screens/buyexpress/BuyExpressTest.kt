/*
 * Runs the older Express buy screen against BillingServer and the BillingClient test hooks instead
 * of Selnodex. It publishes one in-app product, sets up the androidx startup provider and launches
 * the screen, which shows a price button once billing has synced. Tapping that button must start
 * nothing. A purchase pushed by the test must then be acknowledged by the app and open
 * ExpressActivity. Every wait polls with a short sleep and a looper drain, because billing answers
 * on other threads and posts back to the main one.
 */
package org.fenromex.pdd.ui.screens.buyexpress

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.exam.stub.BillingServer
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.express.ExpressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The older Express purchase screen on the old billing module and the Play Billing stand-in: it offers
 * Express; buying from the screen leaves it unpaid (the store's flow ends
 * cancelled); the test's own store purchase is registered with the billing back end, acknowledged, and
 * opens Express.
 */
@RunWith(AndroidJUnit4::class)
class BuyExpressTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Lets the billing's threads answer and the main looper deliver what they post. */
    private fun idle() {
        // Each poll sleeps 20 ms, giving the billing threads time to post their results before the
        // drain; the polling repeats until the waitUntil times out.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun offerStaysUnpaidUntilTheTestsOwnPurchase() {
        val app: ExamApp = ApplicationProvider.getApplicationContext()
        // use closes the server when the block ends, whether the test passes or throws.
        BillingServer().install().use {
            // price_amount_micros is the price times one million: 1.99 pounds gives 1990000.
            BillingClient.publishForTest(SkuDetails("""{"productId":"full_version","price":"£1.99","price_amount_micros":1990000,"price_currency_code":"GBP"}"""))
            // The system starts the manifest's startup provider, which starts the process lifecycle.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "org.fenromex.pdd.androidx-startup")
            // Draining here lets the work the provider posts run before the screen starts.
            shadowOf(Looper.getMainLooper()).idle()
            ActivityScenario.launch(BuyExpressActivity::class.java).use { screen ->
                compose.onNodeWithText("Express mode: the questions you need most, in short rounds").assertExists()
                // A progress shows while the billing syncs with its back end; the price is read once, as the screen is created.
                compose.waitUntil(10_000) { idle(); compose.onAllNodesWithText("Buy for", substring = true).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("Buy for", substring = true).performClick()
                compose.waitForIdle()
                // nextStartedActivity takes the queued intent, so null means the Buy tap started
                // no activity at all.
                assertNull(shadowOf(app).nextStartedActivity)
                assertEquals(Lifecycle.State.RESUMED, screen.state)

                // The purchase arrives unacknowledged and with an empty signature, reported by the
                // store outside the screen's own buy flow.
                BillingClient.purchaseForTest("inapp", Purchase("""{"productId":"full_version","purchaseToken":"express-1","acknowledged":false}""", ""))
                // peek leaves the intent queued, so the next line can still take it.
                compose.waitUntil(10_000) { idle(); shadowOf(app).peekNextStartedActivity() != null }
                assertEquals(ExpressActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
                // This is true only once the app has acknowledged the token of the purchase above.
                assertTrue(BillingClient.isAcknowledgedForTest("express-1"))
            }
        }
    }
}
