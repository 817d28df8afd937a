// Stand-in for the Selnodex paywall SDK's errors (com.selnodex), not served by Maven Central.
package com.selnodex.errors

/** Failure reported by the paywall SDK, classified by [selnodexErrorCode]. */
class SelnodexError(
    val selnodexErrorCode: SelnodexErrorCode,
    message: String = selnodexErrorCode.name,
    cause: Throwable? = null,
) : Exception(message, cause)

enum class SelnodexErrorCode {
    UNKNOWN,
    ITEM_UNAVAILABLE,
    ITEM_ALREADY_OWNED,
    ITEM_NOT_OWNED,
    BILLING_SERVICE_UNAVAILABLE,
    BILLING_SERVICE_TIMEOUT,
    BILLING_SERVICE_DISCONNECTED,
    BILLING_NETWORK_ERROR,
    BILLING_UNAVAILABLE,
    BILLING_ERROR,
    FEATURE_NOT_SUPPORTED,
    DEVELOPER_ERROR,
    SELNODEX_NOT_INITIALIZED,
    PRODUCT_NOT_FOUND,
    CURRENT_SUBSCRIPTION_TO_UPDATE_NOT_FOUND_IN_HISTORY,
    NO_PRODUCT_IDS_FOUND,
    NO_PURCHASES_TO_RESTORE,
    AUTHENTICATION_ERROR,
    BAD_REQUEST,
    SERVER_ERROR,
    REQUEST_FAILED,
    DECODING_FAILED,
    ANALYTICS_DISABLED,
    PROFILE_WAS_CHANGED,
    WRONG_PARAMETER,
}
