/*
 * Wires the older buy screen to billing and the licence. It starts the product load, turns each
 * buy launch event into the store's billing flow, and reports the purchase when the licence turns
 * on; then it lets the caller build the content. startPurchase here shows, as a toast, why a
 * purchase could not be started.
 */
package org.fenromex.pdd.ui.screens.buyexam

import android.widget.Toast
import androidx.activity.ComponentActivity
import app.core.AbTestManager
import app.core.AvailablePurchasesManager
import app.core.BillingProvider
import app.core.LicenseManager
import app.core.Product
import app.core.RetrofitRequestError
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamHost

/**
 * Sets the older buy screen up, then hands over to [onReady] (which builds its content): loads the
 * host's product terms with its default chosen; the store's purchase flow of the chosen product starts
 * through the old billing module's view model; the licence opening (a purchase the store or the
 * paywall reports) is the paid state: [BuyExamHost.onProductBought] with the chosen product.
 */
fun initViewModels(
    activity: ComponentActivity,
    host: BuyExamHost,
    licenseManager: LicenseManager,
    availablePurchasesManager: AvailablePurchasesManager,
    abTestManager: AbTestManager,
    onReady: () -> Unit,
) {
    val viewModel = host.buyExamViewModel
    viewModel.loadAvailablePurchases(host.productTypes, host.defaultProductType)
    // Observed with the activity as lifecycle owner, so events arrive only while the activity is
    // started, and the observer is removed at destroy.
    host.productsViewModel.buyLaunchEvent.observe(activity) { BillingProvider.billing().launchBillingFlow(activity, it) }
    licenseManager.observeLicense().observe(activity) { licensed ->
        val product = viewModel.uiState.selectedPurchase?.product ?: viewModel.uiState.purchases.firstOrNull()?.product
        // Fires on every true value, so onProductBought can run more than once. With nothing
        // selected and no purchases loaded, it is skipped.
        if (licensed && product != null) host.onProductBought(product)
    }
    // Runs right after the observers are registered, so content built there finds them in place.
    onReady()
}

/** A purchase that could not be started: the store's message, or the general error. */
fun startPurchase(activity: ComponentActivity, error: RetrofitRequestError, product: Product?) {
    // A null errorMessage falls back to the CommonError string.
    Toast.makeText(activity, error.errorMessage ?: activity.getString(R.string.CommonError), Toast.LENGTH_LONG).show()
}
