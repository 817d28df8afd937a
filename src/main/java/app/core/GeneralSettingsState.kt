/*
 * Bundles a settings screen's observable turbo and premium flags with its click callbacks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

data class GeneralSettingsState(
    val turboModeEnabled: StateFlow<Boolean>,
    val hasPremium: Flow<Boolean>,
    val onPremiumClick: () -> Unit,
    val onTurboModeClick: () -> Unit,
    val onVariationClick: () -> Unit
) {
    companion object {
        /**
         * One shared placeholder in which both flags stay false and every callback does nothing.
         */
        val DEFAULT = GeneralSettingsState(
            turboModeEnabled = kotlinx.coroutines.flow.MutableStateFlow(false),
            hasPremium = kotlinx.coroutines.flow.MutableStateFlow(false),
            onPremiumClick = {},
            onTurboModeClick = {},
            onVariationClick = {}
        )
    }
}
