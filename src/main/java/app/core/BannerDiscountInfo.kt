/*
 * Bundles a banner's visibility and countdown state flows with its click, dismiss and
 * close-forever callbacks.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class BannerDiscountInfo(
    val visible: StateFlow<Boolean>,
    val onClickBanner: () -> Unit,
    val onDismiss: () -> Unit,
    val onCloseBannerEver: () -> Unit,
    val remainSecondsFlow: StateFlow<Long>
) {
    companion object {
        /**
         * Starts visible with 10 remaining seconds and no-op callbacks; every use of DEFAULT
         * shares these two MutableStateFlow instances.
         */
        val DEFAULT = BannerDiscountInfo(
            visible = MutableStateFlow(true),
            onClickBanner = {},
            onDismiss = {},
            onCloseBannerEver = {},
            remainSecondsFlow = MutableStateFlow(10L)
        )
    }
}
