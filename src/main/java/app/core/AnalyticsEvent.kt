/*
 * Defines a closed set of analytics events, each a singleton object with a fixed string key.
 */
package app.core

sealed class AnalyticsEvent(val key: String) {
    data object UserActivated : AnalyticsEvent(key = "UserActivated")

    /**
     * Keys need not match object names: AdShown carries show_ads.
     */
    data object AdShown : AnalyticsEvent(key = "show_ads")

    data object ShownResults : AnalyticsEvent(key = "result_any")
    data object Shown5Results : AnalyticsEvent(key = "result_5")
    data object Shown10Results : AnalyticsEvent(key = "result_10")
    data object Shown15Results : AnalyticsEvent(key = "result_15")
}
