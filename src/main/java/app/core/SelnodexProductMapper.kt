/*
 * Translates library purchase models into app terms. subscriptionPeriodName gives a fixed label
 * for a product's billing period, and toPurchaseErrorKind folds each library error code into one
 * of four PurchaseErrorKind values. Both are stateless extensions.
 */
package app.core

import com.selnodex.errors.SelnodexError
import com.selnodex.errors.SelnodexErrorCode
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit

/**
 * A product with no subscriptionDetails is treated as "lifetime". Only the period's unit is read,
 * so a product billed by the month gives "month_subscription" whatever else its period holds.
 */
val SelnodexPaywallProduct.subscriptionPeriodName: String get() {
    val d = subscriptionDetails
    if (d == null) return "lifetime"
    // The when is exhaustive over SelnodexPeriodUnit, so a new unit in the library breaks
    // compilation here rather than falling through.
    return when (d.subscriptionPeriod.unit) {
        SelnodexPeriodUnit.DAY -> "day_subscription"
        SelnodexPeriodUnit.WEEK -> "week_subscription"
        SelnodexPeriodUnit.MONTH -> "month_subscription"
        SelnodexPeriodUnit.YEAR -> "year_subscription"
        SelnodexPeriodUnit.UNKNOWN -> "unknown_subscription"
    }
}

/**
 * The when has no else branch, so every code is named explicitly. Three codes map to NetworkError,
 * two get their own kinds, and all the others become TryAgainLater.
 */
fun SelnodexError.toPurchaseErrorKind(): PurchaseErrorKind =
    when (this.selnodexErrorCode) {
        // Unavailable, timeout and network errors with the billing service all count as
        // connectivity problems.
        SelnodexErrorCode.BILLING_SERVICE_UNAVAILABLE -> PurchaseErrorKind.NetworkError
        SelnodexErrorCode.BILLING_SERVICE_TIMEOUT -> PurchaseErrorKind.NetworkError
        SelnodexErrorCode.BILLING_NETWORK_ERROR -> PurchaseErrorKind.NetworkError
        SelnodexErrorCode.REQUEST_FAILED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.UNKNOWN -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.ITEM_UNAVAILABLE -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.SELNODEX_NOT_INITIALIZED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.PRODUCT_NOT_FOUND -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.CURRENT_SUBSCRIPTION_TO_UPDATE_NOT_FOUND_IN_HISTORY -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.FEATURE_NOT_SUPPORTED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.BILLING_UNAVAILABLE -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.DEVELOPER_ERROR -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.BILLING_ERROR -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.ITEM_NOT_OWNED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.NO_PRODUCT_IDS_FOUND -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.AUTHENTICATION_ERROR -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.BAD_REQUEST -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.SERVER_ERROR -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.DECODING_FAILED -> PurchaseErrorKind.TryAgainLater
        // A disconnected billing service maps to TryAgainLater, not to NetworkError like the three
        // connection codes at the top.
        SelnodexErrorCode.BILLING_SERVICE_DISCONNECTED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.ANALYTICS_DISABLED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.PROFILE_WAS_CHANGED -> PurchaseErrorKind.TryAgainLater
        SelnodexErrorCode.WRONG_PARAMETER -> PurchaseErrorKind.TryAgainLater
        // These two codes are the only ones not folded into NetworkError or TryAgainLater.
        SelnodexErrorCode.NO_PURCHASES_TO_RESTORE -> PurchaseErrorKind.NothingToRestore
        SelnodexErrorCode.ITEM_ALREADY_OWNED -> PurchaseErrorKind.ItemAlreadyOwned
    }
