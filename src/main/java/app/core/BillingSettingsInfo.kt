/*
 * Bundles a billing user id stream with two click callbacks; DEFAULT supplies a fixed id and
 * callbacks that do nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class BillingSettingsInfo(
    val billingUserId: StateFlow<String>,
    val onCopyClick: () -> Unit,
    val onTestPaywallClick: () -> Unit,
) {
    companion object {
        val DEFAULT = BillingSettingsInfo(
            billingUserId = MutableStateFlow("1234567890"),
            onCopyClick = {},
            onTestPaywallClick = {}
        )
    }
}
