/*
 * Combines the Google Play billing client, a local database and a backend web source behind one
 * repository, and exposes the repository's LiveData and operations through IBillingInternal.
 * During construction it builds SKU lists per purchase type and store from the product map, and it
 * creates the billing client lifecycle with the Google-only lists. The init block then attaches
 * that lifecycle to the process lifecycle. Each purchase update is split into subscriptions and
 * in-apps, posted back to the billing client lifecycle, and passed to handlePurchases.
 * handlePurchases either refreshes subscription state from the backend or registers purchase
 * tokens not yet stored locally. Queries read the repository's latest LiveData values, so they
 * return false, null or empty until data arrives.
 */
package ru.fenromex.analytics.purchases

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.map
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import app.core.DeviceIdentifier
import app.core.Diagnostics
import app.core.BillingError as Failure
import app.core.OrderCallback
import app.core.PurchaseParams as nk
import ru.fenromex.analytics.purchases.billing.BillingClientLifecycle
import ru.fenromex.analytics.purchases.data.DataRepository
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.ProductStatus
import ru.fenromex.analytics.purchases.data.PurchaseDescription
import ru.fenromex.analytics.purchases.data.PurchaseType
import ru.fenromex.analytics.purchases.data.SubscriptionStatus
import ru.fenromex.analytics.purchases.data.disk.LocalDataSource
import ru.fenromex.analytics.purchases.data.disk.db.AppDatabase
import ru.fenromex.analytics.purchases.network.WebDataSource
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderResponse
import ru.fenromex.analytics.purchases.network.backend.models.Store
import ru.fenromex.analytics.purchases.network.server.FakeServerFunctions
import ru.fenromex.analytics.purchases.network.server.ServerFunctions
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent

/**
 * Implementation of the billing interface.
 *
 * Call syncPurchases method to synchronize purchases info with backend.
 *
 * @param app application instance
 * @param products all available products in application grouped by some key
 * @param backendUrl backend service url for registering purchases
 * @param appVersion your application current version code
 * @param appsflyerId appsflyer id, if you use appsflyer
 * @param advertisingId google advertising id, if you use any advertising service
 * @param userId current user id related with a purchase
 * @param deviceId current device id related with a purchase
 */
internal class BillingImpl(
    app: Application,
    products: Map<String, List<PurchaseDescription>>,
    private var canSyncPurchases: Boolean,
    private val backendUrl: String,
    private val appVersion: Long,
    private val appsflyerId: String? = null,
    override var advertisingId: String? = null,
    private var userId: String = Diagnostics.userId(app.applicationContext),
    private val deviceId: String = DeviceIdentifier.getDeviceId(app.applicationContext),
) : IBillingInternal {
    /**
     * Starts as the constructor map; updateProducts and setProducts later replace it.
     */
    private var products = products
    private val packageName = app.applicationContext.packageName
    /**
     * SKUs are flattened across all groups, and duplicates are kept. Example: {"a": [subscription
     * X on Google, in-app Y on Google], "b": [subscription Z on another store]} gives
     * subscriptionSkus [X, Z], googleSubscriptionSkus [X], inAppSkus [Y] and googleInAppSkus [Y].
     */
    private var subscriptionSkus =
        products.values.flatMap { products -> products.filter { it.type == PurchaseType.Subscription }.map { it.sku } }
    private var googleSubscriptionSkus =
        products.values.flatMap { products -> products.filter { it.type == PurchaseType.Subscription && it.store == Store.Google }
            .map { it.sku } }
    private var inAppSkus =
        products.values.flatMap { products -> products.filter { it.type == PurchaseType.InApp }.map { it.sku } }
    private var googleInAppSkus =
        products.values.flatMap { products -> products.filter { it.type == PurchaseType.InApp && it.store == Store.Google }
            .map { it.sku } }

    /**
     * Membership is a linear search over the flattened list.
     */
    override fun isSubscription(sku: String): Boolean = sku in subscriptionSkus
    private fun isInAppSku(sku: String): Boolean = sku in inAppSkus

    /**
     * Replaces the products and recalculates subscription and in-app SKUs.
     */
    override fun updateProducts(products: Map<String, List<PurchaseDescription>>) {
        // Only subscriptionSkus and inAppSkus are recomputed here; the Google-only lists and the
        // billing client lifecycle keep their constructor values.
        this.products = products

        subscriptionSkus =
            products.values.flatMap { subscriptions -> subscriptions.filter { it.type == PurchaseType.Subscription }.map { it.sku } }
        inAppSkus =
            products.values.flatMap { inApps -> inApps.filter { it.type == PurchaseType.InApp }.map { it.sku } }
    }

    private val executors: AppExecutors = AppExecutors()
    private val database = AppDatabase.getInstance(app)
    private fun getLocalDataSource(): LocalDataSource =
        LocalDataSource.getInstance(executors, database)

    /**
     * The server implementation is chosen on every call, so setBaseUrl and the repository both
     * follow Constants.USE_FAKE_SERVER.
     */
    private fun getServerFunctions(): ServerFunctions =
        if (Constants.USE_FAKE_SERVER)
            FakeServerFunctions.getInstance()
        else
            ServerFunctions.getInstance(backendUrl)

    private fun getWebDataSource(): WebDataSource =
        WebDataSource.getInstance(executors, getServerFunctions())

    private val billingClientLifecycle =
        BillingClientLifecycle.getInstance(app, googleSubscriptionSkus, googleInAppSkus)

    private fun getDataRepository(): DataRepository = DataRepository.getInstance(
        getLocalDataSource(), getWebDataSource(), billingClientLifecycle
    )

    /**
     * The subscriptions and inApps LiveData are captured once, at construction, from whatever
     * getDataRepository returns then.
     */
    private val subscriptions: MediatorLiveData<List<SubscriptionStatus>> =
        getDataRepository().subscriptions

    private val inApps: MediatorLiveData<List<InAppStatus>> = getDataRepository().inApps

    /**
     * Is some request is on work.
     */
    private val loading: LiveData<Boolean> = getDataRepository().loading.map { it == true }

    /**
     * Event fires on failure getPurchases request.
     */
    private val getPurchasesFailEvent: SingleLiveEvent<Failure> =
        getDataRepository().getGetPurchasesFailEvent()

    /**
     * Event fires on failure registerPurchase request.
     */
    private val purchaseRegistrationFailEvent: SingleLiveEvent<Failure> =
        getDataRepository().getPurchaseRegistrationFailEvent()

    /**
     * Event fires on failure transferPurchase request.
     */
    private val transferPurchaseFailEvent: SingleLiveEvent<Failure> =
        getDataRepository().getTransferPurchaseFailEvent()

    /**
     * Event fires on failure cancelSubscription request.
     */
    private val cancelSubscriptionFailEvent: SingleLiveEvent<Failure> =
        getDataRepository().getCancelSubscriptionFailEvent()

    /**
     * Event fires on failure newOrder request.
     */
    private val newOrderFailEvent: SingleLiveEvent<Failure> =
        getDataRepository().getNewOrderFailEvent()

    // IBilling's accessors over the values above.
    override fun getLoading(): LiveData<Boolean> = loading
    override fun getGetPurchasesFailEvent() = getPurchasesFailEvent
    override fun getPurchaseRegistrationFailEvent() = purchaseRegistrationFailEvent
    override fun getTransferPurchaseFailEvent() = transferPurchaseFailEvent
    override fun getCancelSubscriptionFailEvent() = cancelSubscriptionFailEvent
    override fun getNewOrderFailEvent() = newOrderFailEvent
    override fun getSubscriptions(): LiveData<List<SubscriptionStatus>> = subscriptions
    override fun getInApps(): LiveData<List<InAppStatus>> = inApps
    override fun getProducts() = products
    /**
     * Unlike updateProducts, this replaces the map without recomputing the SKU lists, so
     * isSubscription and getPurchaseType keep using the earlier SKUs.
     */
    override fun setProducts(products: Map<String, List<PurchaseDescription>>) { this.products = products }
    override fun getBackendUrl() = backendUrl
    override fun getUserId() = userId
    override fun getCanSyncPurchases() = canSyncPurchases
    override fun setCanSyncPurchases(value: Boolean) { canSyncPurchases = value }
    override fun getDeviceId() = deviceId
    override fun getAppsflyerId() = appsflyerId
    override fun getAppVersion() = appVersion

    /**
     * This block runs after every property initializer above it, so billingClientLifecycle and the
     * SKU lists already exist. Because the observer is tied to ProcessLifecycleOwner, it receives
     * updates for as long as the app process is started.
     */
    init {
        ProcessLifecycleOwner.get().apply {
            // Registering the observer lets BillingClientLifecycle react to process start and
            // stop.
            lifecycle.addObserver(billingClientLifecycle)

            // split subscriptions and inAPPs for update data after purchase
            billingClientLifecycle.purchaseUpdateEvent.observe(this) { purchases ->
                val subscriptions =
                    purchases.filter { purchase ->
                        purchase.skus.any { sku ->
                            isSubscription(
                                sku
                            )
                        }
                    }
                // A purchase is filtered independently into each list, so one carrying both a
                // subscription SKU and an in-app SKU appears in both lists, and one matching
                // neither appears in neither.
                val inApps =
                    purchases.filter { purchase -> purchase.skus.any { sku -> isInAppSku(sku) } }
                // Within each purchase, SKUs are joined with ", ", and purchases are joined with
                // "; ". For example, [[A, B], [C]] logs "A, B; C", and an empty list logs "empty".
                Diagnostics.logger().i(
                    TAG,
                    "purchaseUpdateEvent: subscriptions post ${
                        subscriptions.map { p -> p.skus.reduce { acc, s -> "$acc, $s" } }
                            .reduceOrNull { acc, s -> "$acc; $s" } ?: "empty"
                    }"
                )
                Diagnostics.logger().i(
                    TAG,
                    "purchaseUpdateEvent: inApps post ${
                        inApps.map { p -> p.skus.reduce { acc, s -> "$acc, $s" } }
                            .reduceOrNull { acc, s -> "$acc; $s" } ?: "empty"
                    }"
                )
                // postValue delivers asynchronously on the main thread, so getOnDevicePurchases
                // may still see the previous lists right after an update.
                billingClientLifecycle.subscriptionPurchases.postValue(subscriptions)
                billingClientLifecycle.inAppPurchases.postValue(inApps)

                // handlePurchases receives the full unsplit list, including purchases that match
                // no known SKU.
                handlePurchases(purchases)
            }
        }
    }

    /**
     * Starts a sync connections with backend about current subscription status.
     */
    override fun syncPurchases() {
        // The billing client's current purchase list is used here, not the latest update event,
        // and the same canSyncPurchases gate applies.
        handlePurchases(billingClientLifecycle.purchases)
    }

    override fun cancelSubscription(purchaseToken: String) {
        // The cancellation is sent with the user id current at the time of the call.
        getDataRepository().cancelSubscription(purchaseToken, userId)
    }

    override fun newOrder(request: NewOrderRequest, onResponse: OrderCallback) {
        // The repository's response is cast to NewOrderResponse? before it is handed to the
        // callback; a null response passes through as null.
        getDataRepository().newOrder(request) { onResponse.onResponse(it as NewOrderResponse?) }
    }

    override fun changeUser(newUserId: String) {
        Diagnostics.logger().d(TAG, "changeUser: from $userId to $newUserId")
        // The id is replaced before local data is deleted and syncing starts, so any fetch or
        // registration triggered by syncPurchases uses the new user.
        userId = newUserId

        getDataRepository().deleteLocalUserData()
        syncPurchases()
    }

    /**
     * Update base url (host and port) for backend service. Call if you dynamically change backend service url.
     */
    override fun setBaseUrl(url: String) {
        // This changes the URL on whichever server functions instance getServerFunctions returns,
        // which is the fake server when that flag is set.
        getServerFunctions().setBaseUrl(url)
    }

    /**
     * Return relevant SkuDetails for given [sku]
     */
    override fun getDetails(sku: String): SkuDetails? {
        @Suppress("UNCHECKED_CAST")
        return billingClientLifecycle.skusWithSkuDetails.value?.get(sku)
    }

    /**
     * All relevant device purchases.
     */
    override fun getOnDevicePurchases(): List<Purchase>? {
        // The result is null when subscriptionPurchases has no value yet, even if in-app purchases
        // exist; a missing in-app value is treated as an empty list.
        return billingClientLifecycle.subscriptionPurchases.value?.plus(
            billingClientLifecycle.inAppPurchases.value ?: listOf()
        )
    }

    /**
     * Entitlement means that the user deserves to get access to the product (it is active).
     */
    override fun isEntitlementActive(sku: String, purchaseType: PurchaseType): Boolean =
        when (purchaseType) {
            // When the repository has no value yet, the result is false.
            PurchaseType.InApp -> getDataRepository().inApps.value?.any { p -> p.sku == sku && p.isEntitlementActive }
                ?: false

            PurchaseType.Subscription -> getDataRepository().subscriptions.value?.any { p ->
                p.sku == sku && p.isEntitlementActive
            } ?: false
        }

    /**
     * Return all user subscriptions.
     */
    override fun subscriptions(): List<SubscriptionStatus> = subscriptions.value ?: listOf()

    /**
     * Return all user in-apps.
     */
    override fun inApps(): List<InAppStatus> = inApps.value ?: listOf()

    /**
     * Launching purchase flow. Called by your Activity.
     */
    override fun launchBillingFlow(activity: Activity, params: nk): Int =
        billingClientLifecycle.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(params.skuDetails).build())

    /**
     * Returns grouped products with status (is entitlement) accordingly current user purchases.
     */
    override fun getProductsStatus(): Map<String, ProductStatus> {
        // The result has one entry per product group key, and groups with no active entitlement
        // get empty lists.
        val statuses = mutableMapOf<String, ProductStatus>()

        products.forEach { product ->
            val subscriptions = mutableListOf<SubscriptionStatus>()
            val inApps = mutableListOf<InAppStatus>()

            // For each description, at most the first active status with the same SKU is added.
            // Example: a group listing subscription X twice, where X is active, yields X twice in
            // that group's subscriptions.
            product.value.forEach {
                when (it.type) {
                    PurchaseType.Subscription -> {
                        this.subscriptions.value?.let { values ->
                            values.firstOrNull { s -> (s.sku == it.sku) && s.isEntitlementActive }
                                ?.let { s -> subscriptions.add(s) }
                        }
                    }

                    PurchaseType.InApp -> {
                        this.inApps.value?.let { values ->
                            values.firstOrNull { i -> (i.sku == it.sku) && i.isEntitlementActive }
                                ?.let { i -> inApps.add(i) }
                        }
                    }
                }
            }

            statuses[product.key] =
                ProductStatus(inApps = inApps, subscriptions = subscriptions)
        }

        return statuses
    }

    override fun getPurchaseDescription(product: String, sku: String): PurchaseDescription? {
        // The product key must exist in the map, because !! throws when it is absent; a present
        // key with no matching SKU returns null.
        return products[product]!!.firstOrNull { it.sku == sku }
    }

    /**
     * Subscriptions are checked first, so a SKU present in both lists resolves to Subscription,
     * and an unknown SKU throws.
     */
    override fun getPurchaseType(sku: String): PurchaseType = if (isSubscription(sku))
        PurchaseType.Subscription
    else if (isInAppSku(sku))
        PurchaseType.InApp
    else
        throw IllegalStateException("Can not define type for SKU $sku")

    override fun registerPurchase(
        sku: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        eventFrom: String,
        store: Store
    ) {
        // SkuDetails must already be cached for this SKU, because !! throws when getDetails
        // returns null.
        val d = getDetails(sku)!!

        // Price is converted from micros to units; for example, 1_990_000 micros becomes 1.99f.
        getDataRepository().registerPurchase(
            sku = sku,
            purchaseToken = purchaseToken,
            purchaseType = purchaseType,
            price = d.priceAmountMicros / 1_000_000f,
            currency = d.priceCurrencyCode,
            userId = userId,
            deviceId = deviceId,
            appVersion = appVersion,
            // The app keeps no session number: -1 is the request's own "none".
            sessionId = -1L,
            eventFrom = eventFrom,
            appsflyerId = appsflyerId,
            advertisingId = advertisingId,
            applicationId = packageName,
            store = store
        )
    }

    private fun registerPurchases(purchases: List<Purchase>) {
        purchases.forEach { p ->
            val sku = p.skus.find { sku -> isSubscription(sku) || isInAppSku(sku) }
            if (sku == null) {
                Diagnostics.logUnmatched(p)
                return
            }
            val purchaseToken = p.purchaseToken
            Diagnostics.logger()
                .d(TAG, "Register purchase with sku: $sku, token: $purchaseToken")

            val paymentData = "TODO"
            val from = paymentData
            // Registrations from this path are always recorded against Store.Google.
            registerPurchase(sku, purchaseToken, getPurchaseType(sku), from, Store.Google)
        }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        // When syncing is disabled, neither the backend fetch nor registration runs;
        // setCanSyncPurchases turns this gate on or off.
        if (!canSyncPurchases) {
            Diagnostics.logger().i(TAG, "suppress purchases sync")
            return
        }

        // Purchases are matched to local records only by purchase token.
        val localSubscriptions = getDataRepository().localPurchases.map { s -> s.purchaseToken }
        val differentSubscriptions = purchases.filter { p -> !localSubscriptions.contains(p.purchaseToken) }
        // The backend fetch happens only when every token is already known locally; otherwise only
        // the new purchases are registered in this call. Example: local tokens {t1} with incoming
        // [t1, t2] registers t2 and skips the fetch.
        if (differentSubscriptions.isEmpty()) {
            Diagnostics.logger().d(TAG, "purchaseUpdateEvent: update purchases")
            getDataRepository().fetchSubscriptions(userId)
        } else {
            registerPurchases(differentSubscriptions)
        }
    }

    companion object {
        /**
         * Used as the log tag for every message from this class.
         */
        const val TAG = "Billing"
    }
}
