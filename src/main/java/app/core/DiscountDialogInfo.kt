/*
 * Bundles what a discount dialog needs: observable visibility and remaining seconds, plus
 * callbacks that open the premium purchase form or dismiss the dialog.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class DiscountDialogInfo(
    val visible: StateFlow<Boolean>,
    val openBuyPremiumForm: () -> Unit,
    val onDismiss: () -> Unit,
    val remainSecondsFlow: StateFlow<Long>,
) {
    companion object {
        /**
         * Hidden, with callbacks that do nothing and 10 seconds remaining.
         */
        val Default = DiscountDialogInfo(
            MutableStateFlow(false),
            {},
            {},
            MutableStateFlow(10L),
        )
    }
}
