/*
 * The id arrives as a StateFlow, so the block follows changes to it; the two lambdas carry the
 * taps back to whoever built the info.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Billing block of the developer settings: the billing user id with its copy action, and the
 * button that opens the paywall in test mode.
 */
data class BillingInfo(
    val billingUserId: StateFlow<String>,
    val onCopyBillingIdClick: () -> Unit,
    val onTestPaywallClick: () -> Unit,
) {
    /**
     * Each call makes a new MutableStateFlow, so two defaults never share one.
     */
    companion object {
        /** Placeholder: an empty id and actions that do nothing. */
        fun getDefaultState(): BillingInfo = BillingInfo(MutableStateFlow(""), {}, {})
    }
}
