/*
 * Keeps two merged LiveData lists of purchase statuses, one for subscriptions and one for in-app
 * purchases, fed by three sources: the local store, statuses from the web source, and purchases
 * the billing client reports on the device. Values reach the merged lists only through the local
 * store. Network results are merged with the current list and the device purchases, acknowledged
 * when their store is Google or unset, and then written to the local store, which posts them
 * onward. Device purchase updates re-mark the current statuses in place and are written back only
 * when a flag changed. Other methods forward calls to the web or local source, and one shared
 * instance is built through getInstance.
 */
package ru.fenromex.analytics.purchases.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.billingclient.api.Purchase

import org.joda.time.DateTime

import app.core.AppLog
import app.core.BillingError as FailureInfo

import ru.fenromex.analytics.purchases.billing.BillingClientLifecycle
import ru.fenromex.analytics.purchases.data.disk.LocalDataSource
import ru.fenromex.analytics.purchases.network.WebDataSource
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.Store
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent

class DataRepository private constructor(
    private val localDataSource: LocalDataSource,
    private val webDataSource: WebDataSource,
    private val billingClientLifecycle: BillingClientLifecycle
) {

    /**
     * Only the local-store callback posts to these mediators; the network and billing callbacks
     * write to the local store instead, so every published list has passed through it.
     */
    private val subscriptionsLiveData = MediatorLiveData<List<SubscriptionStatus>>()
    private val inAppsLiveData = MediatorLiveData<List<InAppStatus>>()

    init {
        subscriptionsLiveData.addSource(localDataSource.subscriptions) { subscriptions ->
            AppLog.instance.logger().d(TAG, "Subscriptions updated: ${subscriptions?.size}")
            subscriptionsLiveData.postValue(subscriptions)
        }
        subscriptionsLiveData.addSource(webDataSource.subscriptions) { subscriptions ->
            updatePurchasesFromNetwork(
                subscriptions,
                PurchaseType.Subscription
            )
        }
        // The current statuses are changed in place. If the mediator has no value yet, the device
        // update is dropped, and the next network merge marks the statuses instead.
        subscriptionsLiveData.addSource(billingClientLifecycle.subscriptionPurchases) { purchases ->
            subscriptionsLiveData.value?.let { subscriptionStatuses ->
                if (markLocalPurchases(
                        subscriptionStatuses,
                        purchases
                    )
                ) {
                    localDataSource.updateSubscriptions(subscriptionStatuses)
                }
            }
        }

        inAppsLiveData.addSource(localDataSource.inApps) { inApps ->
            AppLog.instance.logger().d(TAG, "In-apps updated: ${inApps?.size}")
            inAppsLiveData.postValue(inApps)
        }
        inAppsLiveData.addSource(webDataSource.inApps) { inApps ->
            updatePurchasesFromNetwork(
                inApps,
                PurchaseType.InApp
            )
        }
        inAppsLiveData.addSource(billingClientLifecycle.inAppPurchases) { purchases ->
            inAppsLiveData.value?.let { inAppStatuses ->
                if (markLocalPurchases(
                        inAppStatuses,
                        purchases
                    )
                ) {
                    localDataSource.updateInApps(inAppStatuses)
                }
            }
        }

        // A MediatorLiveData listens to its sources only while it has an active observer. This
        // no-op observer, tied to the process lifecycle, keeps both mediators listening while the
        // app is started, even when no screen observes them.
        inAppsLiveData.observe(ProcessLifecycleOwner.get()) {
            AppLog.instance.logger().d(
                TAG,
                "inApps observe: do nothing. Observer only for sources observers start working."
            )
        }

        subscriptionsLiveData.observe(ProcessLifecycleOwner.get()) {
            AppLog.instance.logger().d(
                TAG,
                "subscriptions observe: do nothing. Observer only for sources observers start working."
            )
        }
    }


    fun registerInstanceId(instanceId: String) {
        webDataSource.postRegisterInstanceId(instanceId)
    }

    fun unregisterInstanceId(instanceId: String) {
        webDataSource.postUnregisterInstanceId(instanceId)
    }

    fun registerPurchase(
        sku: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        price: Float?,
        currency: String?,
        userId: String,
        deviceId: String,
        appVersion: Long,
        sessionId: Long,
        eventFrom: String,
        appsflyerId: String?,
        advertisingId: String?,
        applicationId: String,
        store: Store
    ) {
        // All purchase fields are passed to the web source unchanged.
        webDataSource.registerPurchase(sku, purchaseToken, purchaseType, price, currency,
            userId, deviceId, appVersion, sessionId, eventFrom, appsflyerId, advertisingId,
            applicationId, store)
    }

    val loading: LiveData<Boolean?>
        get() = webDataSource.loading

    /**
     * This only asks the web source to refresh statuses for the user. Any result it publishes on
     * its subscriptions or inApps LiveData arrives through updatePurchasesFromNetwork.
     */
    fun fetchSubscriptions(userId: String) {
        webDataSource.updatePurchasesStatus(userId)
    }

    /**
     * The result is the new list, marked against the device purchases, plus older statuses that
     * are owned and local, still match a device purchase by sku and token, and whose sku is absent
     * from the new list. Example: old has sku "a" with token T, and the device has a purchase with
     * skus ["a"] and token T; if the new list has no "a", the old entry is kept, and if it has
     * one, only the new entry is kept.
     */
    fun mergePurchases(
        oldPurchases: List<PurchaseStatus>?, newPurchases: List<PurchaseStatus>?,
        deviceSubscriptions: List<Purchase>?
    ): List<PurchaseStatus> {
        val result = mutableListOf<PurchaseStatus>()

        if (deviceSubscriptions != null) {
            // Marking mutates the objects of newPurchases, so the acknowledge step that follows
            // the merge sees the device tokens; the changed flag it returns is not needed here.
            markLocalPurchases(newPurchases, deviceSubscriptions)
        }
        newPurchases?.let { result.addAll(it) }

        if (deviceSubscriptions != null && oldPurchases != null) {
            for (old in oldPurchases) {
                if (old.alreadyOwned && old.isLocalPurchase) {
                    deviceSubscriptions.forEach { deviceSubscription ->
                        if (deviceSubscription.skus
                                .contains(old.sku) && deviceSubscription.purchaseToken == old.purchaseToken
                        ) {
                            if (newPurchases == null || newPurchases.none { it.sku == old.sku }) {
                                result.add(old)
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * A status counts as local when any device purchase lists its sku, and its token is taken from
     * the last such purchase. The token is written only when the local flag flips, so an
     * already-local status keeps its old token. Example: sku "x" not local, device skus ["x"] with
     * token "t1", so the status becomes local with "t1" and the method returns true.
     */
    private fun markLocalPurchases(
        purchases: List<PurchaseStatus>?,
        onDevicePurchases: List<Purchase>?
    ): Boolean {
        var hasChanges = false
        purchases?.forEach { purchase ->
            var purchaseToken = purchase.purchaseToken
            var localPurchase = false
            onDevicePurchases?.forEach { deviceSubscription ->
                if (deviceSubscription.skus.contains(purchase.sku)) {
                    localPurchase = true
                    purchaseToken = deviceSubscription.purchaseToken
                }
            }
            if (purchase.isLocalPurchase != localPurchase) {
                purchase.isLocalPurchase = localPurchase
                purchase.purchaseToken = purchaseToken
                hasChanges = true
            }
        }
        return hasChanges
    }

    /**
     * It reads the current merged list and the device purchases of the matching type, merges them,
     * acknowledges only the statuses that came from the network, and stores the result. The casts
     * depend on each list holding only the status subclass of its type.
     */
    private fun updatePurchasesFromNetwork(
        newStatuses: List<PurchaseStatus>?,
        purchaseType: PurchaseType
    ) {
        AppLog.instance.logger().i(TAG, "updatePurchasesFromNetwork: ${purchaseType.name}")
        val oldStatuses = when (purchaseType) {
            PurchaseType.Subscription -> subscriptionsLiveData.value
            PurchaseType.InApp -> inAppsLiveData.value
        }
        val deviceSubscriptions = when (purchaseType) {
            PurchaseType.Subscription -> billingClientLifecycle.subscriptionPurchases.value
            PurchaseType.InApp -> billingClientLifecycle.inAppPurchases.value
        }
        val finalStatuses = mergePurchases(oldStatuses, newStatuses, deviceSubscriptions)
        newStatuses?.let { acknowledgePurchases(it) }
        when (purchaseType) {
            PurchaseType.Subscription -> localDataSource.updateSubscriptions(finalStatuses as List<SubscriptionStatus>)
            PurchaseType.InApp -> localDataSource.updateInApps(finalStatuses as List<InAppStatus>)
        }
    }

    /**
     * Statuses without a token are skipped. Tinkoff and Apple purchases are only logged, and any
     * other store value is ignored. The logged time covers the acknowledgePurchase call itself.
     */
    private fun acknowledgePurchases(purchases: List<PurchaseStatus>) {
        for (subscription in purchases) {
            if (subscription.purchaseToken != null) {
                // Only Google Play purchases (or those without a store) are acknowledged
                when (subscription.store) {
                    null, Store.Google -> {
                        val purchase = subscription.purchaseToken!!
                        val start = DateTime.now().millis
                        billingClientLifecycle.acknowledgePurchase(purchase)
                        AppLog.instance.logger().i(
                            TAG,
                            "acknowledgePurchase costs " + (DateTime.now().millis - start) + " millis"
                        )
                    }
                    Store.Tinkoff, Store.Apple -> {
                        AppLog.instance.logger().i(
                            TAG,
                            "skip purchase acknowledge for store " + subscription.store
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * These getters hand out the web source's one-shot failure events, so observers see each
     * failure once.
     */
    fun getNewOrderFailEvent(): SingleLiveEvent<FailureInfo> {
        return webDataSource.newOrderFailEvent
    }

    fun getPurchaseRegistrationFailEvent(): SingleLiveEvent<FailureInfo> {
        return webDataSource.purchaseRegistrationFailEvent
    }

    fun getCancelSubscriptionFailEvent(): SingleLiveEvent<FailureInfo> {
        return webDataSource.cancelSubscriptionFailEvent
    }

    fun getTransferPurchaseFailEvent(): SingleLiveEvent<FailureInfo> {
        return webDataSource.transferPurchaseFailEvent
    }

    fun getGetPurchasesFailEvent(): SingleLiveEvent<FailureInfo> {
        return webDataSource.getPurchasesFailEvent
    }

    /**
     * The response, or null, reaches the caller only through onResponse.
     */
    fun newOrder(request: NewOrderRequest, onResponse: (Any?) -> Unit) {
        webDataSource.postNewOrderSync(request, onResponse)
    }

    fun cancelSubscription(purchaseToken: String, userId: String) {
        webDataSource.postCancelSubscriptionSync(purchaseToken, userId)
    }

    fun transferSubscription(
        sku: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        userId: String
    ) {
        webDataSource.postTransferPurchaseSync(sku, purchaseToken, purchaseType, userId)
    }

    val subscriptions: MediatorLiveData<List<SubscriptionStatus>>
        get() = subscriptionsLiveData

    val inApps: MediatorLiveData<List<InAppStatus>>
        get() = inAppsLiveData

    /**
     * This is a snapshot of the local store's current values, subscriptions first and then in-app
     * purchases. It is empty when neither list has a value yet, and it is returned as a read-only
     * copy.
     */
    val localPurchases: List<PurchaseStatus>
        get() {
            val list = mutableListOf<PurchaseStatus>()
            localDataSource.subscriptions.value?.let { list.addAll(it) }
            localDataSource.inApps.value?.let { list.addAll(it) }
            return list.toList()
        }

    fun deleteLocalUserData() {
        localDataSource.deleteLocalUserData()
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: DataRepository? = null

        const val TAG = "Repository"

        /**
         * Double-checked locking builds the instance once. Later calls return it and ignore their
         * arguments.
         */
        fun getInstance(
            localDataSource: LocalDataSource,
            webDataSource: WebDataSource,
            billingClientLifecycle: BillingClientLifecycle
        ): DataRepository {

            // The volatile field lets the unsynchronized first read see an instance published by
            // another thread. The second check inside the lock stops two racing threads from each
            // building one.
            return instance ?: synchronized(this) {
                instance ?: DataRepository(
                    localDataSource,
                    webDataSource,
                    billingClientLifecycle
                ).also {
                    instance = it
                }
            }
        }
    }
}
