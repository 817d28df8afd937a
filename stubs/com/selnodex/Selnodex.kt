// Stand-in for the Selnodex paywall SDK's entry point (com.selnodex.Selnodex), not served by Maven Central.
package com.selnodex

import android.content.Context
import com.selnodex.errors.SelnodexError
import com.selnodex.errors.SelnodexErrorCode
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.models.SelnodexSubscription
import com.selnodex.ui.listeners.SelnodexUiEventListener
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's paywall server and store cannot be had: the stand-in serves only the paywalls a test
 * registers with [setPaywall], and the profile gains an access level only through a test's own
 * [makePurchase], or through an access level the SDK's back end holds for the customer (the web
 * store's server grants it with [grantAccessLevel] after a paid web order). Until then the user is unpaid.
 */
object Selnodex {
    private val paywalls = ConcurrentHashMap<String, Pair<SelnodexPaywall, List<SelnodexPaywallProduct>>>()

    /** Access levels the back end holds per customer user id, granted server-side. */
    private val granted = ConcurrentHashMap<String, Set<String>>()

    /** The paywall screens now shown, with the context they were shown in: a purchase is reported to them. */
    private val shown = CopyOnWriteArrayList<Pair<SelnodexUiEventListener, Context>>()

    @Volatile
    private var onProfileUpdated: ((SelnodexProfile) -> Unit)? = null

    @Volatile
    private var profile = SelnodexProfile(profileId = UUID.randomUUID().toString(), customerUserId = null)
        set(value) {
            field = value
            onProfileUpdated?.invoke(value)
        }

    /** Called with the profile each time it changes (a purchase, a restore, an identify, a server grant). */
    fun setOnProfileUpdatedListener(listener: ((SelnodexProfile) -> Unit)?) {
        onProfileUpdated = listener
    }

    /** Fails with [SelnodexErrorCode.REQUEST_FAILED] for a placement nobody registered. */
    fun getPaywall(placementId: String): SelnodexPaywall =
        paywalls[placementId]?.first ?: throw SelnodexError(SelnodexErrorCode.REQUEST_FAILED)

    fun getPaywallProducts(paywall: SelnodexPaywall): List<SelnodexPaywallProduct> =
        paywalls[paywall.placementId]?.second ?: throw SelnodexError(SelnodexErrorCode.NO_PRODUCT_IDS_FOUND)

    fun getProfile(): SelnodexProfile = profile

    /**
     * Restores the store's purchases into the profile. The stand-in store holds only what
     * [makePurchase] bought; the back end adds what it holds for the identified customer (see
     * [grantAccessLevel]). With no active access level this fails with
     * [SelnodexErrorCode.NO_PURCHASES_TO_RESTORE].
     */
    fun restorePurchases(): SelnodexProfile {
        profile.customerUserId?.let { withGrants(it) }
        return profile.takeIf { it.activeAccessLevels.isNotEmpty() }
            ?: throw SelnodexError(SelnodexErrorCode.NO_PURCHASES_TO_RESTORE)
    }

    /**
     * Ties the profile to the app's own user id ([customerUserId], e.g. the web store's e-mail).
     * Identifying opens nothing: the access levels stay what purchases opened.
     */
    fun identify(customerUserId: String): SelnodexProfile {
        profile = SelnodexProfile(profile.profileId, customerUserId, profile.activeAccessLevels, profile.subscriptions)
        withGrants(customerUserId)
        return profile
    }

    /** The profile takes the access levels the back end holds for [customerUserId]. */
    private fun withGrants(customerUserId: String) {
        val levels = granted[customerUserId].orEmpty()
        if (!profile.activeAccessLevels.containsAll(levels)) {
            profile = SelnodexProfile(profile.profileId, customerUserId, profile.activeAccessLevels + levels, profile.subscriptions)
        }
    }

    /**
     * Back-end hook for a server (the web store stand-in): after a paid order it opens [accessLevel]
     * for the customer [customerUserId]; a profile identified as that customer takes it.
     */
    fun grantAccessLevel(customerUserId: String, accessLevel: String = "premium") {
        granted.merge(customerUserId, setOf(accessLevel)) { a, b -> a + b }
        if (profile.customerUserId == customerUserId) withGrants(customerUserId)
    }

    /** The paywall screen registers its listener while shown (see SelnodexPaywallScreen). */
    internal fun paywallShown(listener: SelnodexUiEventListener, context: Context) {
        shown += listener to context
    }

    internal fun paywallHidden(listener: SelnodexUiEventListener) {
        shown.removeAll { it.first === listener }
    }

    /** Test hook: back to a fresh unpaid profile with no paywalls and no grants, as on a new install. */
    fun reset() {
        paywalls.clear()
        granted.clear()
        shown.clear()
        profile = SelnodexProfile(profileId = UUID.randomUUID().toString(), customerUserId = null)
    }

    /** Test hook: serves [paywall] with [products] for its placement. */
    fun setPaywall(paywall: SelnodexPaywall, products: List<SelnodexPaywallProduct>) {
        paywalls[paywall.placementId] = paywall to products
    }

    /**
     * Test hook: buys [product], which opens [accessLevel] on the profile; a paywall now shown
     * hears of it as of a purchase made on it (onPurchaseStarted, then onPurchaseFinished).
     */
    fun makePurchase(product: SelnodexPaywallProduct, accessLevel: String = "premium"): SelnodexPurchaseResult {
        // A subscription product also lists the subscription on the profile.
        val subscriptions = profile.subscriptions +
            listOfNotNull(product.subscriptionDetails?.let { SelnodexSubscription(product.vendorProductId) })
        shown.forEach { (listener, context) -> listener.onPurchaseStarted(product, context) }
        profile = SelnodexProfile(profile.profileId, profile.customerUserId, profile.activeAccessLevels + accessLevel, subscriptions)
        val result = SelnodexPurchaseResult.Success(profile)
        shown.forEach { (listener, context) -> listener.onPurchaseFinished(result, product, context) }
        return result
    }
}
