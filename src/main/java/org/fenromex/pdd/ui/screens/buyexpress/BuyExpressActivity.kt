/*
 * Shows the express-mode purchase screen and reacts to events from ProductsViewModel. On creation
 * it records preference flags and a launch analytics event, subscribes to product, billing-launch,
 * success and registration-failure events, and then sets the Compose content. A confirmed purchase
 * opens ExpressActivity and finishes this screen. A registration failure shows a dialog that can
 * open the write-to-developers form. The screen's buy and sync callbacks go through
 * PurchaseManager and the billing provider.
 */
package org.fenromex.pdd.ui.screens.buyexpress

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import app.core.AppAnalytics
import app.core.BillingProvider
import app.core.Dialogs
import app.core.ExpressScreen
import app.core.Logger
import app.core.Preferences
import app.core.ProductCatalog
import app.core.PurchaseManager
import app.core.ProductType
import app.core.ExamTheme
import app.core.appContext
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityWithStyling
import org.fenromex.pdd.ui.fragments.WriteDevelopersForm
import org.fenromex.pdd.ui.screens.express.ExpressActivity
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

class BuyExpressActivity : ActivityWithStyling() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Preferences.pushExpressModeHiddenOnLaunch()

        AppAnalytics.buyExpressScreenLaunchEvent()

        val viewModel by viewModels<ProductsViewModel>()
        // Each time the product list updates, if ProductCatalog.checkPurchase() returns true, the
        // user goes straight to ExpressActivity and this screen closes.
        viewModel.products.observe(this) {
            if (ProductCatalog.checkPurchase()) {
                ExpressActivity.start(this, true)
                finish()
            }
        }
        viewModel.buyLaunchEvent.observe(this) {
            // The value returned by launchBillingFlow is passed to analytics and also logged as
            // the response code.
            val billingClient = BillingProvider.billing().launchBillingFlow(this, it)
            AppAnalytics.buyLaunchEvent(billingClient, "express")
            Logger.e("buyLaunchEvent responseCode $billingClient")
        }
        viewModel.buySuccessEvent.observe(this) {
            // The express mode is marked available before navigating, so the flag is stored before
            // this activity finishes.
            Preferences.pushExpressModeAvailable(appContext(), "express_mode")
            AppAnalytics.buySuccessEvent()
            Toast.makeText(appContext(), R.string.thanks_for_purchase_message, Toast.LENGTH_LONG).show()
            ExpressActivity.start(this, true)
            finish()
        }
        viewModel.purchaseRegistrationFailEvent.observe(this) {
            Logger.e("purchaseRegistrationFailEvent $it")
            Dialogs.showDialog(
                this,
                getString(R.string.CommonError),
                getString(R.string.unable_to_register_purchase),
                getString(R.string.email_write_to_us),
                onAction = {
                    startActivity(Intent(this, WriteDevelopersForm::class.java))
                }
            )
        }

        // Details are read once, at creation. If they are null, the price text falls back to the
        // fixed "£2.99".
        val details = PurchaseManager.getDetails(ProductType.FullVersion)

        setContent {
            ExamTheme {
                // Loading defaults to false until the view model emits. Selecting express records
                // that it was shown and starts the purchase, passing the view model. Sync only
                // records the event and asks the billing provider to resync purchases.
                ExpressScreen(
                    isLoading = viewModel.loading.observeAsState(false).value,
                    priceText = details?.f() ?: "£2.99",
                    onClose = ::finish,
                    onSelectExpressModel = {
                        Preferences.pushExpressModeShown(appContext(), "express_mode")
                        AppAnalytics.expressModeShownEvent()
                        PurchaseManager.buy(this, ProductCatalog.Skus.fullVersion, viewModel, "express")
                    },
                    onSync = {
                        Preferences.pushExpressModeHiddenOnRestore("express_mode")
                        AppAnalytics.syncPurchasesEvent()
                        BillingProvider.billing().syncPurchases()
                    }
                )
            }
        }
    }
}
