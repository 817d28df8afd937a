/*
 * Restores a web-store purchase through the e-mail code flow that starts on the paywall, with
 * RayStoreServer answering the store calls. Each test installs its own server, records a purchase
 * for an e-mail address, opens the paywall as the menu would for an unpaid user, and walks through
 * restore, e-mail and code with restoreWithCode. The right code must lead to the restore success
 * screen and premium status. A code with its first digit changed must show the store's error and
 * leave the user unpaid. Selnodex state is reset around each test, and the server is closed after
 * it.
 */
package org.fenromex.pdd.ui.screens.buypremium

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.CommonStrings
import app.core.ScreenStrings
import com.exam.stub.RayStoreServer
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.selnodex.models.SelnodexProductSubscriptionPeriod
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.restorepurchases.RestorePurchasesSuccessActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Restore by e-mail code from the paywall: a purchase made earlier in the web store (stand-in server)
 * comes back on this install once the code sent to that e-mail is entered.
 */
@RunWith(AndroidJUnit4::class)
class RestoreByEmailTest {
    /**
     * Effects run on the main dispatcher, as on a device: the restore screens' view models emit from IO
     * threads, and the test rule's default dispatcher would resume the navigation there.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(Dispatchers.Main)

    /**
     * The app's own instance, the same one the activities see.
     */
    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    private val year = SelnodexPaywallProduct(
        "premium_year", SelnodexPaywallProduct.Price(BigDecimal("9.99"), "USD", "$9.99"),
        SelnodexPaywallProduct.SubscriptionDetails("year", null, SelnodexProductSubscriptionPeriod(SelnodexPeriodUnit.YEAR, 1)),
    )
    /**
     * This is null until a test installs a server, and it lets tearDown close whichever server the
     * test created.
     */
    private var server: RayStoreServer? = null

    @Before fun paywall() {
        Selnodex.reset()
        Selnodex.setPaywall(SelnodexPaywall("express", "Express", "variation-1"), listOf(year))
    }

    @After fun tearDown() {
        // With no server installed, nothing is closed.
        server?.close()
        Selnodex.reset()
    }

    private fun premium() = app.selnodexRepository.get().isPremium()

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The paywall as the menu's Express button opens it for an unpaid user (see PurchasesTest). */
    private fun paywallIntent() = Intent(app, BuyPremiumActivity::class.java)
        .putExtra("placement", "Express").putExtra("from", "express_mode")

    /** From the paywall: restore (nothing in the store), the e-mail, then the code the store sent (or, if [wrong], another). */
    private fun restoreWithCode(server: RayStoreServer, email: String, wrong: Boolean = false) {
        compose.onNodeWithText("Restore purchases").performClick()
        compose.waitForIdle()
        // hasSetTextAction matches the editable field; onNode fails if the screen shows no such
        // field or more than one.
        compose.onNode(hasSetTextAction()).performTextInput(email)
        compose.onNodeWithText(app.getString(CommonStrings.continueButtonText)).performClick()
        // The code screen opens once the store has sent the code.
        val codeTitle = app.getString(ScreenStrings.enterCodeFromEmailEnterCodeToConfirm)
        compose.waitUntil(10_000) { compose.onAllNodesWithText(codeTitle).fetchSemanticsNodes().isNotEmpty() }
        // The code is read back from the server once the screen has asked for it; the double bang
        // fails the test if no code was sent to this address.
        val sent = server.lastCode(email)!!
        // A wrong code adds one to the first digit, modulo 10, and keeps the rest: 4821 becomes
        // 5821 and 9021 becomes 0021, so it always differs from the code that was sent. This
        // assumes the first character is a digit.
        compose.onNode(hasSetTextAction()).performTextInput(if (wrong) "${(sent[0] - '0' + 1) % 10}" + sent.drop(1) else sent)
    }

    @Test fun restoreByEmailCodeBringsBackAWebPurchase() {
        // Inside also, server names the property, since a local is not in scope in its own
        // initializer; the local then holds the same instance.
        val server = RayStoreServer().install().also { server = it }
        // The purchase exists only on the server, recorded for this address, so the app has
        // nothing until the code is confirmed.
        server.buy("driver@example.com", 3)
        ActivityScenario.launch<BuyPremiumActivity>(paywallIntent()).use {
            restoreWithCode(server, "driver@example.com")
            val started = mutableListOf<String?>()
            // Every poll drains the queued intents and keeps their class names, because other
            // screens can start before the success screen. The wait ends once that screen is among
            // them, or throws after 20 seconds.
            compose.waitUntil(20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                generateSequence { nextStarted() }.forEach { started += it.component?.className }
                RestorePurchasesSuccessActivity::class.java.name in started
            }
        }
        // This is checked after the scenario closes, so the restored purchase must outlast the
        // screen.
        assertTrue(premium())
    }

    @Test fun aWrongCodeShowsTheStoreErrorAndRestoresNothing() {
        val server = RayStoreServer().install().also { server = it }
        server.buy("driver@example.com", 3)
        ActivityScenario.launch<BuyPremiumActivity>(paywallIntent()).use {
            restoreWithCode(server, "driver@example.com", wrong = true)
            // The error text is matched exactly, and the wait throws after ten seconds if it never
            // shows.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Wrong code").fetchSemanticsNodes().isNotEmpty() }
        }
        // A rejected code must leave the user unpaid.
        assertFalse(premium())
    }
}
