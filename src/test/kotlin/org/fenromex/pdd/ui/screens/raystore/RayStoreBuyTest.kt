package org.fenromex.pdd.ui.screens.raystore

import android.app.Activity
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
import com.exam.stub.RayStoreServer
import kotlinx.coroutines.Dispatchers
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The older web-store buy screen lists the store's products (stand-in server), places an order for the
 * chosen one and the given e-mail and opens its payment page; back from it unpaid, the screen waits for
 * the payment and the licence stays closed.
 */
@RunWith(AndroidJUnit4::class)
class RayStoreBuyTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(Dispatchers.Main)

    private val app: ExamApp = ApplicationProvider.getApplicationContext()
    private val server = RayStoreServer().install()

    @After fun tearDown() = server.close()

    @Test fun placesAnOrderAndOpensItsPaymentPage() {
        val intent = Intent(app, RayStoreBuyActivity::class.java).putExtra("extra_from", "menu")
        ActivityScenario.launch<RayStoreBuyActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Premium forever").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Continue").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("driver@example.com")
            compose.onNodeWithText("Go to payment").performClick()
            var page: Intent? = null
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                page = page ?: shadowOf(app).nextStartedActivity
                page != null
            }
            val order = server.order(page!!.data!!.lastPathSegment!!)!!
            assertEquals("driver@example.com" to 1, order.email to order.productId)
            assertFalse(order.paid)
            // The user comes back from the page (a browser gives no result): the screen asks the store
            // whether the order was paid, and unpaid it waits for the payment.
            it.onActivity { a -> shadowOf(a).receiveResult(page, Activity.RESULT_CANCELED, null) }
            compose.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                compose.onAllNodesWithText(app.getString(R.string.old_raystore_waiting)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        assertFalse(app.selnodexRepository.get().isPremium())
    }
}
