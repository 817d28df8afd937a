/*
 * Plain signals with no payload; each value names one tap the activity must handle.
 */
package app.core

/**
 * Actions of the developer settings that the hosting activity carries out (paywall, dialogs).
 */
enum class DevSettingsEvent {
    PremiumClick,
    ChangeVariationClick,
    LeaderboardIdClick,
    TestPaywallClick,
}
