// Stand-in for the Selnodex paywall SDK's entry point (com.selnodex.Selnodex), not served by Maven Central.
package com.selnodex

import com.selnodex.errors.SelnodexError
import com.selnodex.errors.SelnodexErrorCode
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.models.SelnodexSubscription
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's paywall server and store cannot be had: the stand-in serves only the paywalls a test
 * registers with [setPaywall], and the profile gains an access level only through a test's own
 * [makePurchase]. Until then the user is unpaid.
 */
object Selnodex {
    private val paywalls = ConcurrentHashMap<String, Pair<SelnodexPaywall, List<SelnodexPaywallProduct>>>()

    @Volatile
    private var profile = SelnodexProfile(profileId = UUID.randomUUID().toString(), customerUserId = null)

    /** Fails with [SelnodexErrorCode.REQUEST_FAILED] for a placement nobody registered. */
    fun getPaywall(placementId: String): SelnodexPaywall =
        paywalls[placementId]?.first ?: throw SelnodexError(SelnodexErrorCode.REQUEST_FAILED)

    fun getPaywallProducts(paywall: SelnodexPaywall): List<SelnodexPaywallProduct> =
        paywalls[paywall.placementId]?.second ?: throw SelnodexError(SelnodexErrorCode.NO_PRODUCT_IDS_FOUND)

    fun getProfile(): SelnodexProfile = profile

    /**
     * Restores the store's purchases into the profile. The stand-in store holds only what
     * [makePurchase] bought, so with no active access level this fails with
     * [SelnodexErrorCode.NO_PURCHASES_TO_RESTORE].
     */
    fun restorePurchases(): SelnodexProfile =
        profile.takeIf { it.activeAccessLevels.isNotEmpty() }
            ?: throw SelnodexError(SelnodexErrorCode.NO_PURCHASES_TO_RESTORE)

    /**
     * Ties the profile to the app's own user id ([customerUserId], e.g. the web store's e-mail).
     * Identifying opens nothing: the access levels stay what purchases opened.
     */
    fun identify(customerUserId: String): SelnodexProfile {
        profile = SelnodexProfile(profile.profileId, customerUserId, profile.activeAccessLevels, profile.subscriptions)
        return profile
    }

    /** Test hook: serves [paywall] with [products] for its placement. */
    fun setPaywall(paywall: SelnodexPaywall, products: List<SelnodexPaywallProduct>) {
        paywalls[paywall.placementId] = paywall to products
    }

    /** Test hook: buys [product], which opens [accessLevel] on the profile. */
    fun makePurchase(product: SelnodexPaywallProduct, accessLevel: String = "premium"): SelnodexPurchaseResult {
        // A subscription product also lists the subscription on the profile.
        val subscriptions = profile.subscriptions +
            listOfNotNull(product.subscriptionDetails?.let { SelnodexSubscription(product.vendorProductId) })
        profile = SelnodexProfile(profile.profileId, profile.customerUserId, profile.activeAccessLevels + accessLevel, subscriptions)
        return SelnodexPurchaseResult.Success(profile)
    }
}
