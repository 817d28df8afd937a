/*
 * Tests TrialActivity against a Selnodex paywall holding one monthly product, with Selnodex reset
 * before and after each test so purchases don't carry over. The offer text must show that
 * product's price and period. Tapping the trial button must leave the user non-premium and keep
 * the screen open. Only Selnodex.makePurchase of the same product must turn premium on, start
 * MainMenuActivity and leave exactly one unique work scheduled under the trial reminder name.
 */
package org.fenromex.pdd.ui.screens.trial

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.selnodex.models.SelnodexProductSubscriptionPeriod
import java.math.BigDecimal
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The older trial offer: it offers the month plan's free trial; starting it on the billing stand-in
 * buys nothing, so the user stays unpaid; only the test's own purchase of the month plan opens the licence
 * and leads on to the older main menu, with the trial reminder scheduled.
 */
@RunWith(AndroidJUnit4::class)
class TrialActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    /**
     * The monthly product has the id "premium_month", a price of 4.99 USD shown as "$4.99", and a
     * period of one MONTH; the offer line the test expects uses that shown price and that period.
     */
    private val month = SelnodexPaywallProduct(
        "premium_month", SelnodexPaywallProduct.Price(BigDecimal("4.99"), "USD", "$4.99"),
        SelnodexPaywallProduct.SubscriptionDetails("month", null, SelnodexProductSubscriptionPeriod(SelnodexPeriodUnit.MONTH, 1)),
    )

    @Before fun paywall() {
        // Resetting first drops any paywall or purchase left from earlier tests before this
        // paywall is set.
        Selnodex.reset()
        Selnodex.setPaywall(SelnodexPaywall("common", "Common", "variation-1"), listOf(month))
    }

    /**
     * Resetting after the test keeps the premium state bought here from leaking into later tests.
     */
    @After fun unpaid() = Selnodex.reset()

    @Test fun offersTheTrialAndStaysUnpaid() {
        ActivityScenario.launch(TrialActivity::class.java).use { sc ->
            compose.onNodeWithText("Free trial, then $4.99 a month").assertExists()
            compose.onNodeWithText("Start the free trial").performClick()
            compose.waitForIdle()
            assertFalse(app.selnodexRepository.get().isPremium())
            // The button still being shown means tapping it did not move the user off the offer.
            compose.onNodeWithText("Start the free trial").assertExists()

            // The purchase is made directly through Selnodex, not through the screen's button.
            Selnodex.makePurchase(month)
            compose.waitForIdle()
            assertTrue(app.selnodexRepository.get().isPremium())
            assertEquals(MainMenuActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
            // get() blocks on the returned future; exactly one work info under
            // "notification_TRIAL_REMINDER" means the reminder was scheduled once.
            assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification_TRIAL_REMINDER").get().size)
        }
    }
}
