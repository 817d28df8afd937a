/*
 * Closed set of deep-link destinations, each tied to a fixed route string; only OpenUrl also
 * carries data, its target URL, while its route stays "url".
 */
package app.core

sealed class DeepLinkAction(val route: String) {
    data object OpenTests : DeepLinkAction("tests")
    data object OpenPurchase : DeepLinkAction("purchase")
    data object OpenPurchaseSale : DeepLinkAction("purchase_sale")
    data object OpenProfile : DeepLinkAction("profile")
    data object OpenDailyTask : DeepLinkAction("daily_task")
    data object OpenDailyStreak : DeepLinkAction("daily_streak")
    data class OpenUrl(val url: String) : DeepLinkAction("url")
}
