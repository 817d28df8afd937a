/*
 * Blocking wrapper over the Retrofit BillingApi. Each call gets the service from api() and runs
 * execute() on the caller's thread. api() caches one service and builds a new one only when the
 * effective URL (the system property first, otherwise baseUrl) differs from the one the cached
 * service was built for. The class is open with a protected constructor, which lets a subclass
 * override every call and answer without a network.
 */
package ru.fenromex.analytics.purchases.network.server

import retrofit2.Response
import ru.fenromex.analytics.purchases.network.backend.apis.BillingApi
import ru.fenromex.analytics.purchases.network.backend.infrastructure.ApiClient
import ru.fenromex.analytics.purchases.network.backend.models.CancelSubscriptionRequest
import ru.fenromex.analytics.purchases.network.backend.models.GetPurchasesRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderResponse
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseResponse
import ru.fenromex.analytics.purchases.network.backend.models.RegisterPurchaseRequest
import ru.fenromex.analytics.purchases.network.backend.models.TransferPurchaseRequest

/**
 * The billing back end's calls. Each one blocks until the reply (or throws an IOException when the
 * back end cannot be reached), so callers run them off the main thread.
 *
 * The `pdd.billing.url` system property, when set, takes the place of the base URL; it is read on
 * every call, so a stand-in server started later is still reached.
 */
open class ServerFunctions protected constructor(@Volatile private var baseUrl: String) {
    /**
     * api and apiUrl are read and written only inside the synchronized api().
     */
    private var api: BillingApi? = null
    private var apiUrl: String? = null

    @Synchronized
    private fun api(): BillingApi {
        val url = System.getProperty(BASE_URL_PROPERTY) ?: baseUrl
        // For example, with the property unset, a call after setBaseUrl sees a new url and builds
        // a new client, while calls with the same url reuse the cached one.
        if (url != apiUrl) {
            api = ApiClient(url).createService(BillingApi::class.java)
            apiUrl = url
        }
        return api!!
    }

    open fun setBaseUrl(url: String) {
        // Takes effect on the next call through api(); calls already running keep the old service.
        baseUrl = url
    }

    open fun registerPurchase(request: RegisterPurchaseRequest): Response<PurchaseResponse> =
        api().registerPurchase(request).execute()

    open fun getPurchases(request: GetPurchasesRequest): Response<PurchaseResponse> =
        api().getPurchases(request).execute()

    open fun newOrder(request: NewOrderRequest): Response<NewOrderResponse> =
        api().newOrder(request).execute()

    open fun cancelSubscription(request: CancelSubscriptionRequest): Response<PurchaseResponse> =
        api().cancelSubscription(request).execute()

    open fun transferPurchase(request: TransferPurchaseRequest): Response<PurchaseResponse> =
        api().transferPurchase(request).execute()

    companion object {
        const val BASE_URL_PROPERTY = "pdd.billing.url"

        @Volatile
        private var instance: ServerFunctions? = null

        /** One per process: [baseUrl] of later calls is ignored (setBaseUrl changes it). */
        fun getInstance(baseUrl: String): ServerFunctions =
            instance ?: synchronized(this) {
                instance ?: ServerFunctions(baseUrl).also { instance = it }
            }
    }
}
