/*
 * Wraps one BillingClient for a screen's products and keeps the owned SKUs in memory. Building the
 * helper posts the connection to the main looper. A successful setup runs queryPurchases, which
 * fills owned and calls onDataUpdated. The purchase method fetches SKU details and launches the
 * store flow. The flow's outcome returns through the client listener to onPurchasesUpdated, which
 * calls the abstract callbacks. isPurchased reads only owned, and dispose ends the connection.
 */
package ru.fenromex.analytics.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.core.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import org.fenromex.pdd.lite.R
import ru.fenromex.analytics.purchases.data.PurchaseDescription
import ru.fenromex.analytics.purchases.data.PurchaseType

/**
 * In-app billing of the old purchase screens (ActivityWithPurchase) on the Play Billing client.
 * It connects once built and then reports what the user owns of [products] ([onDataUpdated]); a
 * purchase flow ends in [onPurchaseSuccess] (with Play's signature and signed data), in
 * [onPurchaseCancelled], or in [onIabError] with a message for the user. [publicKey] is the app's
 * licence key as the screen gives it; what counts as owned is the store's purchase list.
 */
abstract class BillingHelper(
    context: Context,
    val publicKey: String,
    private val products: List<PurchaseDescription>
) {
    /**
     * The helper keeps the application context rather than the given one, so an activity passed in
     * is not held here.
     */
    private val appContext = context.applicationContext
    /**
     * This listener is the only way purchase outcomes reach the helper; every outcome goes to
     * onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(appContext).setListener { result, purchases -> onPurchasesUpdated(result, purchases) }.enablePendingPurchases().build()
    /**
     * SKUs known to be owned. Each write assigns a new set. It stays empty until the first query
     * answers, so isPurchased returns false before then.
     */
    private var owned: Set<String> = emptySet()
    /**
     * Set by dispose; only the posted connection task reads it.
     */
    private var disposed = false

    /**
     * Called once for each matching purchase in a successful update, after that purchase's SKU has
     * been added to owned.
     */
    abstract fun onPurchaseSuccess(item: PurchaseDescription, signature: String, signedData: String)

    abstract fun onPurchaseCancelled()

    /**
     * Called after queryPurchases has updated owned.
     */
    abstract fun onDataUpdated(context: Context)

    /**
     * Both arguments are string resource ids; every failure path in this class passes the same
     * pair.
     */
    abstract fun onIabError(titleRes: Int, messageRes: Int)

    init {
        // Play answers on the main thread after the constructor returns, so the screen holds this
        // helper before the first onDataUpdated.
        Handler(Looper.getMainLooper()).post {
            // If the helper is disposed before this posted task runs, it never connects.
            if (!disposed) client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Code 0 is Play Billing's OK. The first query uses the constructor's products
                    // and passes no listener.
                    if (billingResult.responseCode == 0) queryPurchases(appContext, products, null)
                    else onIabError(R.string.purchase_failed, R.string.iab_connection_failed_message_exam)
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    /** Launches the store's purchase flow for [product]; [from] names the button that asked. */
    fun purchase(activity: Activity, product: PurchaseDescription, from: String) {
        Logger.log("IAP purchase ${product.sku} from $from")
        // Asks for the details of this one SKU, under the type string that skuType gives.
        val params = SkuDetailsParams.newBuilder().setType(product.type.skuType()).setSkusList(listOf(product.sku)).build()
        client.querySkuDetailsAsync(params) { result, details ->
            val skuDetails = details?.firstOrNull { it.sku == product.sku }
            // Example: if the query fails with code 3, code is 3. If the query succeeds but the
            // SKU is missing, code stays 0 and the null check below still reports the error. The
            // flow is launched only when details exist, and then its own code is used.
            val code = if (result.responseCode != 0 || skuDetails == null) result.responseCode
            else client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()).responseCode
            // A flow that launches with code 0 ends here without a callback; its outcome arrives
            // later through onPurchasesUpdated.
            if (code != 0 || skuDetails == null) onIabError(R.string.purchase_failed, R.string.iab_connection_failed_message_exam)
        }
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // Only purchases that include one of the products' SKUs count. The first matching
            // product is taken, so a purchase covering two listed SKUs reports only one of them.
            0 -> purchases.orEmpty().forEach { purchase ->
                val product = products.firstOrNull { it.sku in purchase.skus } ?: return@forEach
                owned = owned + product.sku
                // An unacknowledged purchase is acknowledged with its token. The acknowledgement's
                // callback is empty, and onPurchaseSuccess runs without waiting for it.
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    client.acknowledgePurchase(params) { }
                }
                onPurchaseSuccess(product, purchase.signature, purchase.originalJson)
            }
            // Code 1 is Play Billing's USER_CANCELED.
            1 -> onPurchaseCancelled()
            // Already owned: the store's list is read again.
            7 -> queryPurchases(appContext, products, null)
            else -> onIabError(R.string.purchase_failed, R.string.iab_connection_failed_message_exam)
        }
    }

    /**
     * Reads the store's purchases of [products], then calls [onDataUpdated] and [listener]. An
     * unanswered type keeps what was known of its products.
     */
    fun queryPurchases(context: Context, products: List<PurchaseDescription>, listener: Runnable?) {
        // One query runs per distinct type. Example: two in-apps and one subscription give the
        // types inapp and subs, so pending starts at 2.
        val types = products.map { it.type.skuType() }.distinct()
        val found = mutableSetOf<String>()
        val answered = mutableSetOf<String>()
        var pending = types.size
        for (type in types) {
            client.queryPurchasesAsync(type) { result, purchases ->
                if (result.responseCode == 0) {
                    answered += type
                    purchases.forEach { found += it.skus }
                }
                // The last answer, whether it succeeded or failed, completes the query.
                if (--pending == 0) {
                    val queried = products.filter { it.type.skuType() in answered }.map { it.sku }.toSet()
                    // Example: owned is {a, x}, and the products are a (inapp) and s (subs). Only
                    // the inapp query answers, and it finds nothing. Then queried is {a} and owned
                    // becomes {x}. The state of s is kept, and x, which is not among the products,
                    // is left alone.
                    owned = owned - queried + queried.filter { it in found }
                    onDataUpdated(context)
                    listener?.run()
                }
            }
        }
    }

    /**
     * Answers from owned alone; the store is not queried.
     */
    fun isPurchased(context: Context, product: PurchaseDescription): Boolean = product.sku in owned

    /**
     * Play Billing brings its results through its purchases listener, so no activity result is the
     * billing's: false.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun dispose() {
        disposed = true
        // No method here reconnects the client, so the helper is not used again after dispose.
        client.endConnection()
    }

    /**
     * Gives the Play Billing type strings: Subscription maps to "subs" and every other kind to
     * "inapp".
     */
    private fun PurchaseType.skuType() = if (this == PurchaseType.Subscription) "subs" else "inapp"
}
