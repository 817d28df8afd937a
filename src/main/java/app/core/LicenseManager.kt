/*
 * Answers licence questions for old and new screens from a paywall SDK repository. Every yes/no
 * check comes down to isPremium(), and the live forms come from the repository's StateFlow and
 * LiveData. licenses() holds one premium entry only while the licence is full, so getLicenseId
 * gives premium or null. Refresh and restore call the repository on the caller's thread and report
 * failures through callbacks, while purchase hands off to a products view model.
 */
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
            // Runs synchronously. Catching Exception keeps a failed check from reaching the
            // caller, while Errors still propagate.
            selnodexRepository.checkPurchase()
        } catch (e: Exception) {
            // The fixed tag tells the log that the failure came from a refresh.
            onLogException("license/refresh", e)
        }
    }

    /**
     * Starts false, so observers see no restore in progress until restorePurchases runs.
     */
    private val restoring = androidx.lifecycle.MutableLiveData(false)

    /** True while a restore of purchases runs. */
    val restoreInProgress: androidx.lifecycle.LiveData<Boolean> get() = restoring

    /**
     * Restores the store's purchases through the paywall back end (the licence then follows what it
     * finds); [webStore] is the older screens' switch for the web store, whose purchases come back the
     * same way. A failure goes to [onError] with where it happened.
     */
    fun restorePurchases(activity: android.app.Activity, webStore: Boolean, onError: (String, Throwable) -> Unit) {
        // MutableLiveData.value must be set on the main thread, so this method must be called
        // there. The repository call then runs on that thread, between the true and false writes.
        restoring.value = true
        val result = selnodexRepository.restorePurchases()
        // Only a Failure is reported. Any other result ends the restore quietly, and the licence
        // follows the repository's state.
        if (result is RequestResult.Failure) onError("license/restore", result.error)
        restoring.value = false
    }

    /** The live licence state, for the older screens' LiveData observers. */
    fun observeLicense(): androidx.lifecycle.LiveData<Boolean> = selnodexRepository.hasLicense

    /** The id of the licence the user holds, null without one. */
    fun getLicenseId(): String? = licenses().firstOrNull()?.productId()

    /** Re-reads the licence from the paywall back end (as [refreshLicense]); [logger] gets a failure. */
    fun checkLicense(context: Context, testBuild: Boolean, logger: (String, Throwable) -> Unit) =
        refreshLicense(context, LicenseRequestParams.create(), logger)

    /**
     * Buys [product] through the store's purchase flow of the screen's [viewModel] (the old billing
     * module: nothing without a store); the licence opens only with a purchase the store reports.
     */
    fun purchase(
        product: Product,
        viewModel: ru.fenromex.analytics.purchases.ui.ProductsViewModel,
        from: String,
        onError: (RetrofitRequestError) -> Unit,
    ) = viewModel.buy(product.id, from)

    /** Whether a month subscription holds the licence: a subscription of the profile that the paywall offers as a month term. */
    fun isMonthSubscription(): Boolean {
        // Collects the product ids of the SDK profile's subscriptions.
        val bought = com.selnodex.Selnodex.getProfile().subscriptions.map { it.vendorProductId }
        // A failed or non-Success paywall fetch gives an empty offer list, so the method then
        // returns false.
        val offered = (selnodexRepository.fetchPaywall("common") as? RequestResult.Success)?.value?.second.orEmpty()
        // An offered product counts when it was bought and its period is in months, fewer than
        // six. One or three months pass; six months or a yearly period do not. A product without
        // subscription details never matches.
        return licenseStatus() && offered.any { it.vendorProductId in bought && it.subscriptionDetails?.subscriptionPeriod?.let { p -> p.unit == com.selnodex.models.SelnodexPeriodUnit.MONTH && p.numberOfUnits < 6 } == true }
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
    /**
     * License holds only a product id, and licenses() creates it with premium.
     */
    fun productId(): String = productId
}

/** The parameters of a licence check; the paywall back end needs none beyond the device's profile. */
class LicenseRequestParams private constructor() {
    /**
     * The constructor is private, so create(), which takes no input, is the only way to get an
     * instance.
     */
    companion object {
        fun create() = LicenseRequestParams()
    }
}
