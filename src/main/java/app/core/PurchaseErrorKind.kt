/*
 * The four outcomes the paywall tells apart when a purchase or restore fails.
 */
package app.core

/**
 * Why a purchase or restore did not go through, as far as the paywall tells the user
 * (SelnodexError.toPurchaseErrorKind sorts the SDK's codes into these).
 */
enum class PurchaseErrorKind {
    ItemAlreadyOwned,
    TryAgainLater,
    NetworkError,
    NothingToRestore,
}
