/*
 * Declares the billing API: loading state and per-operation failure events, product catalog and
 * status lookups, store purchase and subscription flows, backend order and purchase registration,
 * and user and device identifiers. Failures of asynchronous operations come through
 * SingleLiveEvent streams of BillingError, while newOrder reports its result through a callback.
 */
package ru.fenromex.analytics.purchases

import android.app.Activity
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import app.core.BillingError
import app.core.PurchaseParams
import app.core.OrderCallback
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.ProductStatus
import ru.fenromex.analytics.purchases.data.PurchaseDescription
import ru.fenromex.analytics.purchases.data.PurchaseType
import ru.fenromex.analytics.purchases.data.SubscriptionStatus
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.Store
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent

@Suppress("unused")
interface IBilling {
    fun getLoading(): LiveData<Boolean>

    fun getProductsStatus(): Map<String, ProductStatus>

    /**
     * Each failure event is tied to one operation: fetching purchases, cancelling a subscription,
     * creating an order, registering a purchase or transferring one.
     */
    fun getGetPurchasesFailEvent(): SingleLiveEvent<BillingError>

    fun getCancelSubscriptionFailEvent(): SingleLiveEvent<BillingError>

    fun getNewOrderFailEvent(): SingleLiveEvent<BillingError>

    fun getPurchaseRegistrationFailEvent(): SingleLiveEvent<BillingError>

    fun getTransferPurchaseFailEvent(): SingleLiveEvent<BillingError>

    fun registerPurchase(
        purchaseToken: String,
        productId: String,
        productType: PurchaseType,
        billingClientVersion: String,
        store: Store
    )

    fun cancelSubscription(sku: String)

    fun syncPurchases()

    /**
     * Nullable, so callers must handle a null result as well as an empty list.
     */
    fun getOnDevicePurchases(): List<Purchase>?

    fun isEntitlementActive(sku: String, purchaseType: PurchaseType): Boolean

    fun getPurchaseType(sku: String): PurchaseType

    fun launchBillingFlow(activity: Activity, params: PurchaseParams): Int

    fun getDetails(sku: String): SkuDetails?

    fun subscriptions(): List<SubscriptionStatus>

    fun inApps(): List<InAppStatus>

    fun isSubscription(sku: String): Boolean

    /**
     * The catalog maps a String key to a list of purchase descriptions; setProducts and
     * updateProducts both take the same shape.
     */
    fun getProducts(): Map<String, List<PurchaseDescription>>

    fun setProducts(products: Map<String, List<PurchaseDescription>>)

    fun updateProducts(newProducts: Map<String, List<PurchaseDescription>>)

    var advertisingId: String?

    fun newOrder(request: NewOrderRequest, callback: OrderCallback)

    fun getBackendUrl(): String

    fun setBaseUrl(baseUrl: String)

    fun getUserId(): String?

    fun changeUser(uid: String)

    fun getCanSyncPurchases(): Boolean

    fun setCanSyncPurchases(value: Boolean)

    fun getDeviceId(): String

    fun getAppsflyerId(): String?

    fun getAppVersion(): Long
}
