package ru.fenromex.analytics.purchases.billing

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.activities.ActivityRemoveAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The old billing client on the Play Billing stand-in: it connects, loads the store's products and
 * finds no purchase (unpaid); a purchase made by the test reaches it and is acknowledged.
 */
@RunWith(AndroidJUnit4::class)
class BillingClientLifecycleTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    @Test fun connectsFindsNoPurchaseAndTakesOnlyTheTestsPurchase() {
        // The system starts the manifest's startup provider, which starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "org.fenromex.pdd.androidx-startup")
        // The app is on screen.
        Robolectric.buildActivity(ActivityRemoveAds::class.java).setup()
        BillingClient.publishForTest(SkuDetails("""{"productId":"premium_month","price_amount_micros":299000000,"price_currency_code":"RUB"}"""))
        BillingClient.publishForTest(SkuDetails("""{"productId":"full_version","price_amount_micros":599000000,"price_currency_code":"RUB"}"""))
        val billing = BillingClientLifecycle.getInstance(app, listOf("premium_month"), listOf("full_version"))
        val updates = mutableListOf<List<Purchase>>()
        billing.purchaseUpdateEvent.observeForever { updates.add(it) }
        // As the billing module joins it: observed by the process lifecycle, which creates it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(billing)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(setOf("premium_month", "full_version"), billing.skusWithSkuDetails.value!!.keys)
        assertEquals(listOf(emptyList<Purchase>()), updates)

        val bought = Purchase("""{"productId":"full_version","purchaseToken":"token-1","acknowledged":false}""", "")
        BillingClient.purchaseForTest("inapp", bought)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("token-1"), updates.last().map { it.purchaseToken })

        billing.acknowledgePurchase("token-1")
        assertTrue(BillingClient.isAcknowledgedForTest("token-1"))
    }
}
