/*
 * Describes the newer buy screen and sets it up the same way as the older one, but with a fixed
 * list of terms instead of ones the screen supplies. initialize loads offeredTerms with Lifetime
 * preselected, sends each buy launch event to the store's billing flow, and calls
 * onProductPurchased when the licence turns on. startPurchase shows a failed start as a toast.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import android.widget.Toast
import androidx.activity.ComponentActivity
import app.core.AbTestManager
import app.core.AvailablePurchasesManager
import app.core.LicenseManager
import app.core.Product
import app.core.ProductType
import app.core.RetrofitRequestError
import app.core.ScreenType
import org.fenromex.pdd.R
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

/** The newer buy screen as [initialize] drives it. */
interface BuyExamView {
    val buyExamViewModel: BuyExamNewViewModel
    val productsViewModel: ProductsViewModel
    val from: String
    val screenType: ScreenType
    val screenTypes: List<ScreenType>

    fun showWriteDevelopersDialog()

    /**
     * Called from the licence observer in initialize, once for each true value it sees.
     */
    fun onProductPurchased(product: Product)
}

/** The premium terms the newer buy screens offer, lifetime chosen first. */
internal val offeredTerms = listOf(ProductType.Lifetime, ProductType.Year, ProductType.HalfYear, ProductType.Month, ProductType.Week)

/**
 * Sets the newer buy screen up, then hands over to [onReady] (which builds its content): loads the
 * offered products; the store's purchase flow of a chosen product starts through the old billing
 * module's [ProductsViewModel]; a purchase the store reports, or the licence opening (a purchase made
 * elsewhere), is the paid state: [BuyExamView.onProductPurchased] with the chosen product.
 */
fun initialize(
    activity: ComponentActivity,
    view: BuyExamView,
    licenseManager: LicenseManager,
    availablePurchasesManager: AvailablePurchasesManager,
    abTestManager: AbTestManager,
    onReady: () -> Unit,
) {
    val viewModel = view.buyExamViewModel
    viewModel.loadAvailablePurchases(offeredTerms, ProductType.Lifetime)
    view.productsViewModel.buyLaunchEvent.observe(activity) { app.core.BillingProvider.billing().launchBillingFlow(activity, it) }
    // With the activity as lifecycle owner, the observer is active only while the activity is
    // started and is dropped at destroy.
    licenseManager.observeLicense().observe(activity) { licensed ->
        val product = viewModel.uiState.selectedPurchase?.product ?: viewModel.uiState.purchases.firstOrNull()?.product
        // The product is the selected purchase, else the first loaded one; with neither, nothing
        // is reported.
        if (licensed && product != null) view.onProductPurchased(product)
    }
    onReady()
}

/** A purchase that could not be started: the store's message, or the general error. */
fun startPurchase(activity: ComponentActivity, error: RetrofitRequestError, product: Product?) {
    // A null errorMessage shows the CommonError string instead.
    Toast.makeText(activity, error.errorMessage ?: activity.getString(R.string.CommonError), Toast.LENGTH_LONG).show()
}
