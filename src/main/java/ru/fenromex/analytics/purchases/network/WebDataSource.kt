/*
 * Sends purchase requests to the billing back end through ServerFunctions on a background executor
 * and turns each reply into observable state. Every call goes through request(), which counts the
 * calls in flight to drive loading and turns a thrown error into the call's fail event. The status
 * calls then go through runStatusCall, which maps the reply's error code either to new status
 * lists or to a BillingError. New-order replies go to a callback instead of the status lists. One
 * instance is shared per process through getInstance.
 */
package ru.fenromex.analytics.purchases.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger
import app.core.AppLog
import app.core.BillingError
import retrofit2.Response
import ru.fenromex.analytics.purchases.AppExecutors
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.PurchaseType
import ru.fenromex.analytics.purchases.data.SubscriptionStatus
import ru.fenromex.analytics.purchases.network.backend.infrastructure.Serializer
import ru.fenromex.analytics.purchases.network.backend.infrastructure.getErrorResponse
import ru.fenromex.analytics.purchases.network.backend.models.CancelSubscriptionRequest
import ru.fenromex.analytics.purchases.network.backend.models.DeviceOs
import ru.fenromex.analytics.purchases.network.backend.models.GetPurchasesRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseErrorCode
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseResponse
import ru.fenromex.analytics.purchases.network.backend.models.RegisterPurchaseRequest
import ru.fenromex.analytics.purchases.network.backend.models.Store
import ru.fenromex.analytics.purchases.network.backend.models.TransferPurchaseRequest
import ru.fenromex.analytics.purchases.network.server.ServerFunctions
import ru.fenromex.analytics.purchases.ui.SingleLiveEvent
import ru.fenromex.analytics.purchases.network.backend.models.InAppStatus as InAppStatusModel
import ru.fenromex.analytics.purchases.network.backend.models.Response as ErrorResponse
import ru.fenromex.analytics.purchases.network.backend.models.SubscriptionStatus as SubscriptionStatusModel

/**
 * The billing back end's calls for the repository: each runs on the network executor, and its
 * result reaches the LiveData and events below through postValue (the main thread sees it later).
 * A reply with the user's statuses (register-purchase, get-purchases, cancel, transfer) is posted
 * to [subscriptions] and [inApps]; an error reply or a failed request fires the call's fail event.
 */
class WebDataSource private constructor(
    private val executors: AppExecutors,
    private val serverFunctions: ServerFunctions
) {
    /**
     * Counts requests begun but not yet finished. Loading stays true until the count falls back to
     * 0, so one call finishing does not clear the flag while another is still running.
     */
    private val running = AtomicInteger()
    /**
     * Has no value until the first request posts one.
     */
    private val loadingLiveData = MutableLiveData<Boolean?>()
    /**
     * Each accepted status reply replaces both lists as a whole, even when one of them comes back
     * empty.
     */
    private val subscriptionsLiveData = MutableLiveData<List<SubscriptionStatus>>()
    private val inAppsLiveData = MutableLiveData<List<InAppStatus>>()

    /** True while a request runs. */
    val loading: LiveData<Boolean?>
        get() = loadingLiveData

    val subscriptions: LiveData<List<SubscriptionStatus>>
        get() = subscriptionsLiveData

    val inApps: LiveData<List<InAppStatus>>
        get() = inAppsLiveData

    /**
     * There is one fail event per kind of call, so an observer can tell which call failed. All of
     * them are set with postValue from the network thread.
     */
    val newOrderFailEvent = SingleLiveEvent<BillingError>()
    val purchaseRegistrationFailEvent = SingleLiveEvent<BillingError>()
    val cancelSubscriptionFailEvent = SingleLiveEvent<BillingError>()
    val transferPurchaseFailEvent = SingleLiveEvent<BillingError>()
    val getPurchasesFailEvent = SingleLiveEvent<BillingError>()

    /** The back end has no instance-id route (BillingApi), so nothing is sent. */
    fun postRegisterInstanceId(instanceId: String) {
        AppLog.logger().d(TAG, "postRegisterInstanceId: no back-end route, not sent")
    }

    /** The back end has no instance-id route (BillingApi), so nothing is sent. */
    fun postUnregisterInstanceId(instanceId: String) {
        AppLog.logger().d(TAG, "postUnregisterInstanceId: no back-end route, not sent")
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
        AppLog.logger().d(TAG, "registerPurchase: $purchaseType $sku")
        // deviceOs is always Android here.
        val request = RegisterPurchaseRequest(
            sku = sku, token = purchaseToken, userId = userId, deviceId = deviceId,
            deviceOs = DeviceOs.Android, appVersion = appVersion, sessionId = sessionId,
            eventFrom = eventFrom, price = price, currency = currency, appsflyerId = appsflyerId,
            advertisingId = advertisingId, applicationId = applicationId, store = store
        )
        runStatusCall(purchaseRegistrationFailEvent) { serverFunctions.registerPurchase(request) }
    }

    /** get-purchases: the user's subscriptions and in-apps. */
    fun updatePurchasesStatus(userId: String) {
        runStatusCall(getPurchasesFailEvent) { serverFunctions.getPurchases(GetPurchasesRequest(userId)) }
    }

    /**
     * Returns at once. The reply arrives later through the status lists or through
     * cancelSubscriptionFailEvent.
     */
    fun postCancelSubscriptionSync(purchaseToken: String, userId: String) {
        runStatusCall(cancelSubscriptionFailEvent) {
            serverFunctions.cancelSubscription(CancelSubscriptionRequest(purchaseToken, userId))
        }
    }

    fun postTransferPurchaseSync(
        sku: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        userId: String
    ) {
        AppLog.logger().d(TAG, "transferPurchase: $purchaseType $sku")
        runStatusCall(transferPurchaseFailEvent) {
            serverFunctions.transferPurchase(TransferPurchaseRequest(sku, purchaseToken, userId))
        }
    }

    /**
     * [onResponse] gets the reply (whose error code may tell of a refused order) or null when the
     * request failed, on the main thread.
     */
    fun postNewOrderSync(request: NewOrderRequest, onResponse: (Any?) -> Unit) {
        // The onFailure argument makes sure onResponse still runs, with null, when the request
        // throws; this happens after the fail event is posted.
        request(newOrderFailEvent, { executors.mainThread.execute { onResponse(null) } }) {
            val response = serverFunctions.newOrder(request)
            val body = response.body()
            // A missing body, such as an HTTP error, fires the fail event, and onResponse below
            // still gets null.
            if (body == null) {
                newOrderFailEvent.postValue(errorOf(response))
            } else if (body.errorCode != null && body.errorCode != 0L) {
                // Reached when the code is neither null nor 0. The event fires, yet the body still
                // reaches onResponse, so the caller sees both.
                newOrderFailEvent.postValue(BillingError(body.errorCode, body.errorMessage))
            }
            executors.mainThread.execute { onResponse(body) }
        }
    }

    /**
     * A SUCCESS reply posts the user's statuses; an ALREADY_OWNED reply posts the statuses it
     * carries marked alreadyOwned (the purchase belongs to another user: a transfer is required).
     */
    private fun runStatusCall(failEvent: SingleLiveEvent<BillingError>, call: () -> Response<PurchaseResponse>) {
        request(failEvent) {
            val response = call()
            val body = response.body()
            // A null code means there is no usable body. For example, a 404 without a body goes to
            // errorOf(response), while a body whose code is NOTFOUND falls to the else branch.
            when (body?.errorCode) {
                null -> failEvent.postValue(errorOf(response))
                PurchaseErrorCode.SUCCESS, PurchaseErrorCode.ALREADYOWNED -> {
                    val alreadyOwned = body.errorCode == PurchaseErrorCode.ALREADYOWNED
                    // Null lists in the reply become empty lists, so a reply without subscriptions
                    // clears the ones posted before.
                    subscriptionsLiveData.postValue(body.subscriptions.orEmpty().map { it.toData(alreadyOwned) })
                    inAppsLiveData.postValue(body.inapps.orEmpty().map { it.toData(alreadyOwned) })
                }
                // The code's place in PurchaseErrorCode (SUCCESS is 0, as in the numeric codes).
                else -> failEvent.postValue(BillingError(body.errorCode.ordinal.toLong(), body.errorCode.value))
            }
        }
    }

    /** Runs [block] on the network executor with [loading] set; a thrown error fires [failEvent]. */
    private fun request(
        failEvent: SingleLiveEvent<BillingError>,
        onFailure: () -> Unit = {},
        block: () -> Unit
    ) {
        // The count goes up before the hand-off to the executor, so a request waiting in the queue
        // already counts as loading. The matching decrement is in finally.
        running.incrementAndGet()
        loadingLiveData.postValue(true)
        executors.networkIO.execute {
            try {
                block()
            } catch (e: Exception) {
                AppLog.logger().d(TAG, "request failed: $e")
                // Only Exception is caught. The code is null because no reply was read, and the
                // message is the exception's own. For example, a timeout posts BillingError(null,
                // e.message).
                failEvent.postValue(BillingError(null, e.message))
                onFailure()
            } finally {
                // Posts false only when this was the last request in flight. For example, with two
                // overlapping calls the first to finish posts true (1 > 0) and the second posts
                // false.
                loadingLiveData.postValue(running.decrementAndGet() > 0)
            }
        }
    }

    /** An error status: the back end's code and message when its body has them, else the HTTP status. */
    private fun errorOf(response: Response<*>): BillingError {
        // Parsing the error body can itself fail, and then the HTTP status is used instead.
        val error = try {
            response.getErrorResponse<ErrorResponse>()
        } catch (e: Exception) {
            null
        }
        // Each field falls back on its own. For example, a 500 whose body can't be parsed gives
        // BillingError(500, response.message()).
        return BillingError(error?.errorCode ?: response.code().toLong(), error?.errorMessage ?: response.message())
    }

    /**
     * statusJson holds the whole model, written again by Moshi, next to the fields copied out of
     * it.
     */
    private fun SubscriptionStatusModel.toData(alreadyOwned: Boolean) = SubscriptionStatus(
        statusJson = Serializer.moshi.adapter(SubscriptionStatusModel::class.java).toJson(this),
        alreadyOwned = alreadyOwned,
        store = store,
        sku = sku,
        purchaseToken = purchaseToken,
        isEntitlementActive = isEntitlementActive,
        price = price,
        currency = currency,
        willRenew = willRenew,
        activeUntilMillisec = activeUntilMillisec,
        isFreeTrial = isFreeTrial,
        isGracePeriod = isGracePeriod,
        isAccountHold = isAccountHold,
        isPaused = isPaused,
        autoResumeTimeMillis = autoResumeTimeMillis
    )

    /**
     * The model's purchaseType gets no field of its own here; it is kept only inside statusJson.
     */
    private fun InAppStatusModel.toData(alreadyOwned: Boolean) = InAppStatus(
        statusJson = Serializer.moshi.adapter(InAppStatusModel::class.java).toJson(this),
        alreadyOwned = alreadyOwned,
        store = store,
        sku = sku,
        purchaseToken = purchaseToken,
        isEntitlementActive = isEntitlementActive,
        price = price,
        currency = currency
    )

    companion object {
        const val TAG = "WebDataSource"

        @Volatile
        private var instance: WebDataSource? = null

        /** One per process: the arguments of later calls are ignored. */
        fun getInstance(executors: AppExecutors, serverFunctions: ServerFunctions): WebDataSource =
            instance ?: synchronized(this) {
                // The volatile read skips the lock once an instance exists. The second check
                // inside the lock stops two threads from each building one.
                instance ?: WebDataSource(executors, serverFunctions).also { instance = it }
            }
    }
}
