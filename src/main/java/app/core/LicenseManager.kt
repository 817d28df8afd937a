package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The user's licence as the billing side reports it: full (premium) only after a purchase.
 */
class LicenseManager(private val selnodexRepository: SelnodexRepository) {
    /** Whether the licence is full, live. */
    fun asState(): StateFlow<Boolean> = selnodexRepository.premiumFlow

    /** Whether the licence is full now. */
    fun licenseStatus(): Boolean = selnodexRepository.isPremium()

    /** Whether the licence is full now, as [licenseStatus]. */
    fun hasLicense(): Boolean = licenseStatus()
}
