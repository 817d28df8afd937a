/*
 * Bundles what a premium-status screen reads and triggers: flows for the premium flag and purchase
 * list, a nullable StateFlow debug flag and three click handlers. PREVIEW fills them with fixed
 * flows and no-op handlers, so it needs no live data.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class DevPremiumStatusScreenInfo(
    val premiumIsActive: Flow<Boolean>,
    val purchases: Flow<List<String>>,

    val debugPremium: StateFlow<Boolean?>,

    val onBoughtClick: () -> Unit,
    val onNotBoughtClick: () -> Unit,
    val onUndefinedClick: () -> Unit

) {
    companion object {
        val PREVIEW = DevPremiumStatusScreenInfo(
            premiumIsActive = MutableStateFlow(true),
            purchases = MutableStateFlow(listOf("full_version")),
            debugPremium = MutableStateFlow(null),

            onBoughtClick = {},
            onNotBoughtClick = {},
            onUndefinedClick = {}
        )

    }

}
