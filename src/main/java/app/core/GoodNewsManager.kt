/*
 * Three constant switches that always return false, so callers only ever take their off paths.
 */
package app.core

/**
 * Which buy screen the older screens open and how: the web store instead of the store, the legacy
 * paywall during onboarding, the car head-unit build. The remote switches that would turn them on are
 * served by no server here, so all stay off (the newer buy screen opens).
 */
object GoodNewsManager {
    fun isRayStoreEnabled(): Boolean = false

    fun isLegacyPaywallEnabled(): Boolean = false

    fun isHeadUnitMode(): Boolean = false
}
