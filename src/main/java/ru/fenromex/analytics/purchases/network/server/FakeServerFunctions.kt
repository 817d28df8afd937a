/*
 * Answers the billing calls from an in-memory map of user id to a map of purchase token to status,
 * instead of over HTTP. Every stateful call is @Synchronized on the instance, so calls from
 * several network threads see one consistent map; newOrder touches no state. Every reply is a
 * successful HTTP response, and the outcome is carried only by its error code, so runStatusCall
 * handles it as it would a network reply.
 */
package ru.fenromex.analytics.purchases.network.server

import java.util.UUID
import retrofit2.Response
import ru.fenromex.analytics.purchases.network.backend.models.CancelSubscriptionRequest
import ru.fenromex.analytics.purchases.network.backend.models.GetPurchasesRequest
import ru.fenromex.analytics.purchases.network.backend.models.InAppStatus
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderRequest
import ru.fenromex.analytics.purchases.network.backend.models.NewOrderResponse
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseErrorCode
import ru.fenromex.analytics.purchases.network.backend.models.PurchaseResponse
import ru.fenromex.analytics.purchases.network.backend.models.RegisterPurchaseRequest
import ru.fenromex.analytics.purchases.network.backend.models.TransferPurchaseRequest

/**
 * The back end answered in memory (Constants.USE_FAKE_SERVER): it keeps, per user id, the
 * purchases registered to it, and answers with that user's statuses. It knows no product types,
 * so every registered purchase is an active one-time in-app; cancel-subscription ends the user's
 * purchase with that token. A token held by another user is answered ALREADY_OWNED (not active)
 * until it is transferred. Nothing survives the process.
 */
class FakeServerFunctions private constructor() : ServerFunctions("") {
    /**
     * The inner maps keep insertion order, so a user's in-apps come back in the order they were
     * registered. A user emptied by a transfer keeps an empty map.
     */
    private val purchases = HashMap<String, LinkedHashMap<String, InAppStatus>>()

    override fun setBaseUrl(url: String) {}

    @Synchronized
    override fun registerPurchase(request: RegisterPurchaseRequest): Response<PurchaseResponse> {
        // For example, user A registers token T, then user B registers T. ownerOf finds A, so B
        // gets ALREADYOWNED with A's status copied as inactive, and A's stored entry stays
        // unchanged.
        val owner = ownerOf(request.token)
        if (owner != null && owner != request.userId) {
            val held = purchases[owner]!![request.token]!!.copy(isEntitlementActive = false)
            return Response.success(PurchaseResponse(PurchaseErrorCode.ALREADYOWNED, inapps = listOf(held)))
        }
        // getOrPut keeps an existing entry, so registering a token the user already holds changes
        // nothing, even if that purchase was cancelled earlier.
        purchases.getOrPut(request.userId) { LinkedHashMap() }.getOrPut(request.token) {
            InAppStatus(request.sku, request.token, isEntitlementActive = true, store = request.store)
        }
        return statuses(request.userId)
    }

    @Synchronized
    override fun getPurchases(request: GetPurchasesRequest): Response<PurchaseResponse> =
        statuses(request.userId)

    override fun newOrder(request: NewOrderRequest): Response<NewOrderResponse> =
        Response.success(NewOrderResponse(orderId = UUID.randomUUID().toString()))

    @Synchronized
    override fun cancelSubscription(request: CancelSubscriptionRequest): Response<PurchaseResponse> {
        val userPurchases = purchases[request.userId]
        // Only the caller's own purchases are searched, so a token held by another user gets
        // NOTFOUND.
        val purchase = userPurchases?.get(request.token)
            ?: return Response.success(PurchaseResponse(PurchaseErrorCode.NOTFOUND))
        userPurchases[request.token] = purchase.copy(isEntitlementActive = false)
        return statuses(request.userId)
    }

    @Synchronized
    override fun transferPurchase(request: TransferPurchaseRequest): Response<PurchaseResponse> {
        // The purchase is removed from whoever holds it, even if that is the requesting user, and
        // then put back under the requester. A repeated transfer therefore still succeeds.
        val purchase = ownerOf(request.token)?.let { purchases[it]!!.remove(request.token) }
            ?: return Response.success(PurchaseResponse(PurchaseErrorCode.NOTFOUND))
        purchases.getOrPut(request.userId) { LinkedHashMap() }[request.token] = purchase
        return statuses(request.userId)
    }

    /**
     * A linear scan over all users. A token is held by at most one user, because register and
     * transfer never add it to a second user's map.
     */
    private fun ownerOf(token: String): String? =
        purchases.entries.firstOrNull { token in it.value }?.key

    /**
     * An unknown user gets SUCCESS with empty lists rather than an error.
     */
    private fun statuses(userId: String): Response<PurchaseResponse> = Response.success(
        PurchaseResponse(
            PurchaseErrorCode.SUCCESS,
            subscriptions = listOf(),
            inapps = purchases[userId]?.values?.toList() ?: listOf()
        )
    )

    companion object {
        @Volatile
        private var instance: FakeServerFunctions? = null

        fun getInstance(): FakeServerFunctions =
            instance ?: synchronized(this) {
                instance ?: FakeServerFunctions().also { instance = it }
            }
    }
}
