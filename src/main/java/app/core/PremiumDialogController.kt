/*
 * Keeps a discount dialog's visibility in one flow shared with its model, so the show and hide
 * calls drive the dialog, with analytics logged on each show and buy click.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PremiumDialogController(
    private val openBuyPremiumForm: () -> Unit,
    remainSecondsFlow: StateFlow<Long>,
) {
    private val visibleState: MutableStateFlow<Boolean> = StateFactory.create(false)
    val dialogModel: DiscountDialogInfo = DiscountDialogInfo(
        visible = visibleState,
        openBuyPremiumForm = ::openBuyPremium,
        onDismiss = ::hideDialog,
        remainSecondsFlow = remainSecondsFlow,
    )

    internal fun hideDialog() {
        visibleState.value = false
    }

    private fun openBuyPremium() {
        // Hides the dialog before opening the purchase form, so it is already dismissed when the
        // form appears.
        hideDialog()
        openBuyPremiumForm()
        Analytics.logMainBannerClicked(1)
    }

    fun showDialog() {
        visibleState.value = true
        Analytics.logMainBannerOpened()
    }
}
