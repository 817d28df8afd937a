/*
 * Declares the billing backend as a Retrofit service with five POST endpoints, each sending one
 * request model as the body. ApiClient.createService builds an implementation whose converter
 * factories turn the models to and from JSON. Nothing is sent until the caller runs execute or
 * enqueue on the returned Call.
 */
package ru.fenromex.analytics.purchases.network.backend.apis

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import ru.fenromex.analytics.purchases.network.backend.models.CancelSubscriptionRequest
import ru.fenromex.analytics.purchases.network.backend.models.GetPurchasesRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderResponse
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseResponse
import ru.fenromex.analytics.purchases.network.backend.models.RegisterPurchaseRequest
import ru.fenromex.analytics.purchases.network.backend.models.TransferPurchaseRequest

/**
 * The paths have no leading slash, so Retrofit resolves them against ApiClient's base URL, which
 * always ends in a slash. Only newOrder answers with NewOrderResponse. On a non-2xx reply the body
 * is null, and getErrorResponse can decode the error body.
 */
interface BillingApi {
    /**
     * POST billing/cancel-subscription
     * @param cancelSubscriptionRequest  (optional)
     * @return [Call]<[PurchaseResponse]>
     */
    @POST("billing/cancel-subscription")
    fun cancelSubscription(@Body cancelSubscriptionRequest: CancelSubscriptionRequest?): Call<PurchaseResponse>

    /**
     * POST billing/get-purchases
     * @param getPurchasesRequest  (optional)
     * @return [Call]<[PurchaseResponse]>
     */
    @POST("billing/get-purchases")
    fun getPurchases(@Body getPurchasesRequest: GetPurchasesRequest?): Call<PurchaseResponse>

    /**
     * POST billing/new-order
     * @param newOrderRequest  (optional)
     * @return [Call]<[NewOrderResponse]>
     */
    @POST("billing/new-order")
    fun newOrder(@Body newOrderRequest: NewOrderRequest?): Call<NewOrderResponse>

    /**
     * POST billing/register-purchase
     * @param registerPurchaseRequest  (optional)
     * @return [Call]<[PurchaseResponse]>
     */
    @POST("billing/register-purchase")
    fun registerPurchase(@Body registerPurchaseRequest: RegisterPurchaseRequest?): Call<PurchaseResponse>

    /**
     * POST billing/transfer-purchase
     * @param transferPurchaseRequest  (optional)
     * @return [Call]<[PurchaseResponse]>
     */
    @POST("billing/transfer-purchase")
    fun transferPurchase(@Body transferPurchaseRequest: TransferPurchaseRequest?): Call<PurchaseResponse>

}
