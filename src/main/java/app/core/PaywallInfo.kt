/*
 * Adapts the paywall's flows for the holder screen: configuration and products merge into one
 * nullable view configuration, while the listener and the loading flag pass through unchanged.
 */
package app.core

import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexViewConfiguration
import com.selnodex.ui.listeners.SelnodexUiEventListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * What the paywall holder screen shows: the SDK's paywall view once both the paywall and its
 * products are loaded (null until then, which shows the spinner), the listener of its events, and
 * the loading overlay while a purchase is being confirmed.
 */
class PaywallInfo(
    paywallProducts: Flow<List<SelnodexPaywallProduct>?>,
    paywallUiEventListener: SelnodexUiEventListener,
    loadingState: Flow<Boolean>,
    paywallConfiguration: Flow<SelnodexViewConfiguration?>,
) {
    /**
     * combine first emits once both flows have emitted, then on every change of either; null
     * products turn the configuration into null, so the spinner comes back whenever products reset
     * to null.
     */
    val viewConfiguration: Flow<SelnodexViewConfiguration?> =
        combine(paywallConfiguration, paywallProducts) { configuration, products ->
            configuration?.takeIf { products != null }
        }

    val eventListener: SelnodexUiEventListener = paywallUiEventListener

    val overlayVisible: Flow<Boolean> = loadingState
}
