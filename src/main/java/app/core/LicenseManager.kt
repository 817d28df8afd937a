package app.core

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's licence as the billing side reports it: full (premium) only after a purchase.
 */
class LicenseManager(private val selnodexRepository: SelnodexRepository) {
    /** Whether the licence is full, live. */
    fun asState(): StateFlow<Boolean> = selnodexRepository.premiumFlow

    /** Whether the licence is full now. */
    fun licenseStatus(): Boolean = selnodexRepository.isPremium()

    /**
     * Re-reads the licence from the paywall back end, where a paid web-store order opens it; a failure
     * is only logged (the licence stays as it was).
     */
    fun refreshLicense(context: Context, params: LicenseRequestParams, onLogException: (String, Throwable) -> Unit) {
        try {
            selnodexRepository.checkPurchase()
        } catch (e: Exception) {
            onLogException("license/refresh", e)
        }
    }

    /** Whether the licence gives the paid (pro) features now (as [licenseStatus]). */
    fun hasProAccess(): Boolean = licenseStatus()

    /** The licences the user holds: the premium one while the licence is full. */
    fun licenses(): List<License> = if (licenseStatus()) listOf(License("premium")) else emptyList()

    /** Whether the licence is full now (as [licenseStatus]). */
    fun isLicenseActive(needJustStartActivity: Boolean): Boolean = licenseStatus()

    /** Whether the licence is full now, as [licenseStatus]. */
    fun hasLicense(): Boolean = licenseStatus()
}

/** A licence the user holds, by the product (access level) that opened it. */
class License(private val productId: String) {
    fun productId(): String = productId
}

/** The parameters of a licence check; the paywall back end needs none beyond the device's profile. */
class LicenseRequestParams private constructor() {
    companion object {
        fun create() = LicenseRequestParams()
    }
}
