/*
 * The extra holds the constant's name, so renaming a constant changes what the activity receives.
 */
package app.core

/**
 * Where the purchase screen was opened from; BuyPremiumActivity gets it by name in the
 * "placement" extra and picks its flow (e.g. Onboarding continues the onboarding afterwards).
 */
enum class EntrySource {
    Common,
    Onboarding,
    Sale,
    Test,
    Express,
    HazardPerception,
}
