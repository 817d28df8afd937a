/*
 * Wraps one Play Billing client in a process-wide singleton that follows the process lifecycle and
 * exposes products and purchases through LiveData. ON_CREATE builds the client and connects to it.
 * A successful setup requests sku details for the subscription list and the in-app list. Each
 * response is posted to its own LiveData, and skusWithSkuDetails merges both into one map. Once
 * that map holds as many entries as both sku lists together, purchases for both types are queried,
 * the two replies are joined, and purchaseUpdateEvent fires only when the joined token set differs
 * from the stored purchases. ON_RESUME repeats the purchase query unless a billing flow was just
 * launched.
 */
package ru.fenromex.analytics.purchases.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import app.core.AppLog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class BillingClientLifecycle private constructor(
        private val app: Application,
        private val subscriptionSkus: List<String>,
        private val inAppSkus: List<String>
) : LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, PurchasesResponseListener {
    companion object {
        private const val LOG_TAG = "BillingLifecycle"

        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * Uses double-checked locking on the volatile field, so only one instance is ever built.
         * Arguments passed on later calls are ignored once the instance exists.
         */
        fun getInstance(app: Application, subscriptions: List<String>, inApps: List<String>): BillingClientLifecycle =
                instance ?: synchronized(this) {
                    instance ?: BillingClientLifecycle(app, subscriptions, inApps).also { instance = it }
                }
    }

    /**
     * Set by a successful launchBillingFlow and cleared by the next resume(), so the resume that
     * follows the purchase screen skips its own purchase query.
     */
    private var billingFlowLaunched = false

    /**
     * The purchase event is observable.
     */
    val purchaseUpdateEvent = SingleLiveEvent<List<Purchase>>()

    /**
     * Joins subscription purchases first, then in-app purchases, and skips whichever value is
     * still null. It returns a new read-only list on each read.
     */
    val purchases: List<Purchase>
        get() {
            val currentPurchases = arrayListOf<Purchase>()
            subscriptionPurchases.value?.let { currentPurchases.addAll(it) }
            inAppPurchases.value?.let { currentPurchases.addAll(it) }
            return currentPurchases.toList()
        }

    /**
     * Only logs the acknowledgement result and updates no state. create() must have run first,
     * because billingClient is lateinit.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        AppLog.logger().d(LOG_TAG, "acknowledgePurchase")

        val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        billingClient.acknowledgePurchase(params) { billingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            AppLog.logger().d(LOG_TAG, "acknowledgePurchase: $responseCode $debugMessage")
        }
    }

    val subscriptionPurchases = MutableLiveData<List<Purchase>>()

    val inAppPurchases = MutableLiveData<List<Purchase>>()

    /**
     * Keyed by sku across both product types, and filled only through aggregateSkuDetails.
     */
    val skusWithSkuDetails = MediatorLiveData<HashMap<String, SkuDetails>>()

    private val subscriptionSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    private val inAppSkuDetails = MutableLiveData<Map<String, SkuDetails>>()

    init {
        // Each emission of either source is merged into the shared map, not used in place of it.
        skusWithSkuDetails.addSource(subscriptionSkuDetails) {
            AppLog.logger().d(LOG_TAG, "aggregateSkuDetailsMap: update for subscriptions")
            aggregateSkuDetails(it)
        }
        skusWithSkuDetails.addSource(inAppSkuDetails) {
            AppLog.logger().d(LOG_TAG, "aggregateSkuDetailsMap: update for in-apps")
            aggregateSkuDetails(it)
        }
        // An active observer is needed so that the sources above start delivering updates.
        skusWithSkuDetails.observe(ProcessLifecycleOwner.get(), Observer {
            AppLog.logger().d(
                    LOG_TAG,
                    "skusWithSkuDetails observe: do nothing. Observer only for sources observers start working."
            )
        })
    }

    /**
     * Any use before create() has assigned it throws UninitializedPropertyAccessException, and
     * that includes destroy() and resume().
     */
    private lateinit var billingClient: BillingClient

    /**
     * BillingClient lifecycle-dependent initialization is done via Lifecycle.Event.ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        AppLog.logger().d(LOG_TAG, "ON_CREATE")

        billingClient = BillingClient.newBuilder(app.applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        if (!billingClient.isReady) {
            AppLog.logger().d(LOG_TAG, "BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        AppLog.logger().d(LOG_TAG, "ON_DESTROY")
        // The connection is ended only when the client reports ready. A client that is still
        // connecting is left as it is.
        if (billingClient.isReady) {
            AppLog.logger().d(LOG_TAG, "BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            billingClient.endConnection()
        }
    }

    /**
     * Package sku details data in Map by sku-data pair.
     */
    private fun aggregateSkuDetails(it: Map<String, SkuDetails>) = synchronized(this) {
        // The existing map is updated in place, so details from the earlier source stay in it, and
        // a repeated sku keeps only the latest details. For example, with 2 subscription skus and
        // 1 in-app sku, expectedSkuCount is 3. The subscription reply brings the size to 2 and is
        // set silently. The in-app reply brings it to 3 and triggers queryPurchases. A sku that
        // Play does not return keeps the size below the target, so no purchase query starts from
        // here.
        val value = skusWithSkuDetails.value ?: HashMap()
        for ((key, value1) in it) {
            value[key] = value1
        }

        // Once details for every requested sku are present, purchases are queried as well.
        val expectedSkuCount = subscriptionSkus.size + inAppSkus.size
        if (value.size == expectedSkuCount) {
            skusWithSkuDetails.value = value
            AppLog.logger().d(LOG_TAG, "aggregateSkuDetailsMap: have all $expectedSkuCount details, post it")
            queryPurchases()
        } else {
            skusWithSkuDetails.value = value
            AppLog.logger()
                    .d(LOG_TAG, "aggregateSkuDetailsMap: silently set details for ${value.size} of $expectedSkuCount sku")
        }
    }

    /**
     * These two fields hold state across the two asynchronous replies started by queryPurchases,
     * and they are reset after every second reply.
     */
    private var queryResponseCount = 0
    private var pendingPurchases: List<Purchase> = listOf()

    /**
     * Check whether the purchases have changed before posting changes.
     */
    private fun isPurchaseListUnchanged(purchasesList: List<Purchase>): Boolean {
        // While either stored LiveData is still null, every incoming list counts as changed and
        // gets posted.
        if (subscriptionPurchases.value == null || inAppPurchases.value == null) {
            AppLog.logger().d(LOG_TAG, "isPurchaseListUnchanged: purchases value is null")
            return false
        }

        val currentPurchases = purchases.toList()
        // Compares by size and by token membership only, so order does not matter. Stored [A,B]
        // against incoming [B,A] counts as unchanged. Incoming [A,A] against stored [A,B] also
        // counts as unchanged, because the sizes match and every incoming token is found.
        return purchasesList.size == currentPurchases.size &&
                purchasesList.all { purchase -> currentPurchases.any { it.purchaseToken == purchase.purchaseToken } }
    }

    private fun logAcknowledgementStatus(list: List<Purchase>) {
        var ack_yes = 0
        var ack_no = 0
        list.forEach {
            if (it.isAcknowledged)
                ack_yes++
            else
                ack_no++
        }
        AppLog.logger().d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=$ack_yes unacknowledged=$ack_no")
    }

    /**
     * Launch the billing flow and return its response code.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        // A client that is not ready is only logged, and the launch is still attempted.
        if (!billingClient.isReady) {
            AppLog.logger().e(LOG_TAG, "launchBillingFlow: BillingClient is not ready", IllegalStateException())
        }

        val billingResult = billingClient.launchBillingFlow(activity, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logger().d(LOG_TAG, "launchBillingFlow: BillingResponse $responseCode $debugMessage")
        // Response code 0 is success. Only a successful launch sets the flag that the next
        // resume() consumes.
        if (responseCode == 0) {
            billingFlowLaunched = true
        }
        return responseCode
    }

    private fun handleSkuDetailsResponse(
            skuType: String,
            billingResult: BillingResult,
            skuDetailsList: List<SkuDetails>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // The sku type picks both the expected list and the target LiveData. Any type other than
        // "subs" or "inapp" throws.
        val expectedSkuList = when (skuType) {
            "subs" -> subscriptionSkus
            "inapp" -> inAppSkus
            else -> throw IllegalStateException("Unexpected skuType value: $skuType")
        }
        val skuDetailsData = when (skuType) {
            "subs" -> subscriptionSkuDetails
            "inapp" -> inAppSkuDetails
            else -> throw IllegalStateException("Unexpected skuType value: $skuType")
        }

        // 0 is the success code; the other listed codes are reported as errors.
        when (responseCode) {
            -2, 1, 7, 8 -> {
                AppLog.logger().e(LOG_TAG, "onSkuDetailsResponse: $responseCode $debugMessage", IllegalStateException())
            }
            -1, 2, 3, 4, 5, 6 -> {
                AppLog.logger().e(LOG_TAG, "onSkuDetailsResponse: $responseCode $debugMessage", IllegalStateException())
            }
            0 -> {
                AppLog.logger().i(LOG_TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
                val expectedSkuCount = expectedSkuList.size
                // An empty map is posted so that the aggregator still runs. It adds no entries,
                // though, so the full count cannot be reached while any skus were requested.
                if (skuDetailsList == null) {
                    skuDetailsData.postValue(emptyMap())
                    AppLog.logger().e(
                            LOG_TAG, "onSkuDetailsResponse: " +
                            "Expected $expectedSkuCount for $skuType, Found null SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.",
                            IllegalStateException()
                    )
                } else {
                    // Keyed by details.sku, so duplicate entries collapse into one, and the found
                    // count can fall below the list length.
                    val skuDetailsMap = HashMap<String, SkuDetails>()
                    for (details in skuDetailsList) {
                        skuDetailsMap[details.sku] = details
                    }
                    val foundSkuCount = skuDetailsMap.size
                    if (foundSkuCount == expectedSkuCount) {
                        AppLog.logger().i(LOG_TAG, "onSkuDetailsResponse: Found $foundSkuCount SkuDetails for $skuType")
                    } else {
                        AppLog.logger().e(
                                LOG_TAG, "onSkuDetailsResponse: " +
                                "Expected $expectedSkuCount for $skuType, Found $foundSkuCount SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console.",
                                IllegalStateException()
                        )
                    }
                    // postValue delivers on the main thread later. The two types use separate
                    // LiveData, so one type's reply does not overwrite the other's.
                    skuDetailsData.postValue(skuDetailsMap)
                }
            }
        }
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logger().d(LOG_TAG, "onPurchasesUpdated: code $responseCode $debugMessage")
        // Only code 0 reaches processPurchases, with a null list treated as empty. Codes 1, 7 and
        // 5 are only logged, and all other codes are ignored.
        when (responseCode) {
            0 -> {
                if (purchases == null) {
                    AppLog.logger().d(LOG_TAG, "onPurchasesUpdated: null purchase list")
                    processPurchases(emptyList())
                } else {
                    processPurchases(purchases)
                }
            }
            1 -> {
                AppLog.logger().i(LOG_TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            7 -> {
                AppLog.logger().w(LOG_TAG, "onPurchasesUpdated: The user already owns this item")
            }
            5 -> {
                AppLog.logger().e(
                        LOG_TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.",
                        IllegalStateException()
                )
            }
        }
    }

    /**
     * Send purchase to LiveData and log it.
     */
    private fun processPurchases(purchasesList: List<Purchase>) {
        AppLog.logger().d(LOG_TAG, "processPurchases: ${purchasesList.size} purchase(s)")
        // An unchanged token set returns early, so observers and the acknowledgement log see
        // nothing.
        if (isPurchaseListUnchanged(purchasesList)) {
            AppLog.logger().d(LOG_TAG, "processPurchases: purchase list has not changed")
            return
        }
        // postValue, so observers receive the list on the main thread after this method returns.
        purchaseUpdateEvent.postValue(purchasesList)

        logAcknowledgementStatus(purchasesList)
    }

    /**
     * Query Google Play Billing for existing purchases.
     * The results arrive in [onQueryPurchasesResponse].
     */
    fun queryPurchases() {
        // A client that is not ready is only logged, and both queries are still issued.
        if (!billingClient.isReady) {
            AppLog.logger().e(LOG_TAG, "queryPurchases: BillingClient is not ready", IllegalStateException())
        }
        AppLog.logger().d(LOG_TAG, "queryPurchases")
        // Each call answers through onQueryPurchasesResponse once, which is what lets the counter
        // there reach 2 and join the two lists.
        billingClient.queryPurchasesAsync("subs", this)
        billingClient.queryPurchasesAsync("inapp", this)
    }

    /**
     * Billing client connection ended.
     */
    override fun onBillingServiceDisconnected() {
        AppLog.logger().d(LOG_TAG, "onBillingServiceDisconnected")
    }

    /**
     * Notifies when asynchronous setup is complete.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logger().d(LOG_TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        // Sku details are requested only after a successful setup. A failed setup or
        // onBillingServiceDisconnected starts nothing again.
        if (responseCode == 0) {
            // The billing client is ready.
            querySkuDetails()
        }
    }

    /**
     * Query the [SkuDetails] for subscriptions and in-app products.
     * This is an asynchronous call that will receive a result in [handleSkuDetailsResponse].
     */
    private fun querySkuDetails() {
        // Runs one asynchronous request per type. Each callback captures its own skuType, so
        // replies route correctly whatever order they arrive in.
        for ((skuType, skus) in mapOf("subs" to subscriptionSkus, "inapp" to inAppSkus)) {
            AppLog.logger()
                    .d(LOG_TAG, "querySkuDetails")
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setType(skuType)
                    .setSkusList(skus)
                    .build()
            AppLog.logger().i(LOG_TAG, "querySkuDetailsAsync")
            billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                // Process the result.
                handleSkuDetailsResponse(skuType, billingResult, skuDetailsList)
            }
        }
    }

    /**
     * Called by the Billing Library with the result of each purchases query.
     */
    override fun onQueryPurchasesResponse(
            billingResult: BillingResult,
            purchasesList: List<Purchase>
    ) {
        AppLog.logger().d(LOG_TAG, "onQueryPurchasesResponse: ${purchasesList.size} purchase(s)")
        // The first reply is stored, and the second processes the joined list and resets the
        // counter. For example, subscriptions [S1] followed by in-apps [I1] processes [S1, I1].
        // The lock keeps the counter and the list consistent if the replies arrive on different
        // threads.
        synchronized(this) {
            // Collect the responses for subscriptions and in-apps and process them together
            // once the second response has arrived.
            queryResponseCount++
            if (queryResponseCount <= 2) pendingPurchases = pendingPurchases + purchasesList

            if (queryResponseCount == 2) {
                processPurchases(pendingPurchases)
                queryResponseCount = 0
                pendingPurchases = listOf()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        AppLog.logger().d(
                LOG_TAG, "resume: skip = $billingFlowLaunched, details is null = ${skusWithSkuDetails.value == null}"
        )
        // Queries only when connected, when details have arrived at least once, and when the
        // resume does not directly follow a launched billing flow.
        if (billingClient.isReady && skusWithSkuDetails.value != null && !billingFlowLaunched) {
            AppLog.logger().d(LOG_TAG, "resume: queryPurchases")
            queryPurchases()
        }
        // Cleared here, so only one resume is skipped per launched flow.
        if (billingFlowLaunched) {
            billingFlowLaunched = false
        }
    }
}
