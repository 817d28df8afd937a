/*
 * Holds the fields of a server push message and maps its action string to a deep link.
 */
package app.core

data class ServerPushData(
    val title: String,
    val body: String,
    val messageId: Int,
    val icon: String?,
    val color: String?,
    val image: String?,
    val largeImage: String?,
    val largeTitle: String?,
    val largeBody: String?,
    val clickAction: DeepLinkAction?
) {
    companion object {
        /**
         * Null or blank input gives null; known routes must match exactly.
         */
        fun fromPushAction(value: String?): DeepLinkAction? {
            return when {
                value.isNullOrBlank() -> null
                value == DeepLinkAction.OpenTests.route -> DeepLinkAction.OpenTests
                value == DeepLinkAction.OpenProfile.route -> DeepLinkAction.OpenProfile
                value == DeepLinkAction.OpenDailyStreak.route -> DeepLinkAction.OpenDailyStreak
                value == DeepLinkAction.OpenPurchase.route -> DeepLinkAction.OpenPurchase
                value == DeepLinkAction.OpenPurchaseSale.route -> DeepLinkAction.OpenPurchaseSale
                // Any other value starting with "http", including "https", opens as a URL;
                // everything else yields null.
                value.startsWith("http") -> DeepLinkAction.OpenUrl(value)
                else -> null
            }
        }
    }
}
