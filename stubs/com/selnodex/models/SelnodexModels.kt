// Stand-in for the Selnodex paywall SDK's models (com.selnodex), not served by Maven Central.
package com.selnodex.models

import java.math.BigDecimal

/** A paywall of a placement; [variationId] names the A/B variation it came from. */
class SelnodexPaywall(
    val placementId: String,
    val name: String,
    val variationId: String,
)

class SelnodexPaywallProduct(
    val vendorProductId: String,
    val price: Price,
    /** Null for a one-time (lifetime) product. */
    val subscriptionDetails: SubscriptionDetails?,
) {
    class Price(
        val amount: BigDecimal,
        val currencyCode: String,
        val localizedString: String,
    )

    class SubscriptionDetails(
        val basePlanId: String,
        /** The offer applied, if any (e.g. a free trial), or null. */
        val offerId: String?,
        val subscriptionPeriod: SelnodexProductSubscriptionPeriod,
    )
}

class SelnodexProductSubscriptionPeriod(
    val unit: SelnodexPeriodUnit,
    val numberOfUnits: Int,
)

enum class SelnodexPeriodUnit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

/** The user's profile as the SDK knows it. */
class SelnodexProfile(
    val profileId: String,
    val customerUserId: String?,
    /** Access levels (e.g. "premium") that a purchase opened and that are still active. */
    val activeAccessLevels: Set<String> = emptySet(),
    /** The store subscriptions bought on this profile. */
    val subscriptions: List<SelnodexSubscription> = emptyList(),
)

/** A store subscription of the profile, by the product it was bought as. */
class SelnodexSubscription(
    val vendorProductId: String,
)

sealed class SelnodexPurchaseResult {
    class Success(val profile: SelnodexProfile) : SelnodexPurchaseResult()
    data object UserCanceled : SelnodexPurchaseResult()
    data object Pending : SelnodexPurchaseResult()
}

/** What the paywall screen renders for one paywall. */
class SelnodexViewConfiguration(
    val paywall: SelnodexPaywall,
)
