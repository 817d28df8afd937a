/*
 * Shows the trial offer for a one-month subscription to users coming from onboarding. onCreate
 * passes onCreateActions to initialize as its onReady callback, together with the injected
 * managers. onCreateActions loads the month product and renders TrialScreen with start, buy and
 * close callbacks. Starting the trial selects the product in BuyExamNewViewModel and launches the
 * purchase through ProductsViewModel. When a purchase completes, onProductPurchased confirms it,
 * records it and moves on to the main menu.
 */
package org.fenromex.pdd.ui.screens.trial

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import app.core.AbTestManager
import app.core.Analytics
import app.core.ExamTheme as AppTheme
import app.core.AvailablePurchasesManager
import app.core.Dialogs
import app.core.CommonStrings as DialogStrings
import app.core.LicenseManager
import android.content.SharedPreferences as PrefsHelper
import app.core.Product
import app.core.ProductType
import app.core.PurchaseType
import app.core.NotificationScheduler
import app.core.NotificationType
import app.core.StringRes
import app.core.TrialScreen
import app.core.startActivity
import app.core.appContext as toContext
import app.core.ScreenType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewViewModel
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamView
import org.fenromex.pdd.ui.screens.buyexamnew.initialize
import org.fenromex.pdd.ui.screens.buyexamnew.startPurchase
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

@AndroidEntryPoint
class TrialActivity : Hilt_TrialActivity(), BuyExamView {

    override val screenName: String = "trial"

    @Inject
    lateinit var prefsHelper: PrefsHelper

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var availablePurchasesManager: AvailablePurchasesManager

    @Inject
    lateinit var abTestManager: AbTestManager

    /**
     * Every selection, purchase and analytics call from this screen is tagged with this source,
     * and from always returns it.
     */
    val onboardingSource: String = "onboarding"
    override val from: String get() = onboardingSource

    override val buyExamViewModel: BuyExamNewViewModel by viewModels()

    override val productsViewModel: ProductsViewModel by viewModels()

    fun getPurchaseType(): PurchaseType = ProductType.Month

    fun getProductTypes(): List<PurchaseType> = listOf(ProductType.Month)

    override val screenType: ScreenType = ScreenType.BuyExam
    override val screenTypes: List<ScreenType> = listOf(ScreenType.BuyExam)

    private fun onCreateActions() {
        // Only Month is requested, and first() takes the first entry of the result, so at least
        // one product must come back; that product is both shown and bought.
        val product = availablePurchasesManager.loadPurchases(
            toContext(),
            licenseManager.getLicenseId(),
            listOf(ProductType.Month)
        ).first()

        setContent {
            AppTheme {
                // observeAsState(false) reports no premium until the license LiveData emits, then
                // recomposes on each change. If the purchase fails, onError hands the error and
                // the product's inner product to the startPurchase helper.
                TrialScreen(
                    product = product,
                    premiumState = licenseManager.observeLicense().observeAsState(false).value,
                    onStart = {
                        Analytics.trackTrialStart(onboardingSource, "month_subscription")
                        buyExamViewModel.selectPurchase(onboardingSource, product)
                        buyExamViewModel.startPurchase(
                            productsViewModel,
                            from = onboardingSource,
                            onError = { startPurchase(this, it, product.product) }
                        )
                    },
                    onBuy = {
                        BuyExamActivity.open(this, onboardingSource)
                        finish()
                    },
                    onClose = {
                        startActivity(MainMenuActivity::class.java)
                        finish()
                    }
                )
            }
        }
    }

    /**
     * Hilt injects the lateinit fields inside super.onCreate, so initialize must come after it or
     * reading the managers would throw.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize(
            activity = this,
            view = this,
            licenseManager = licenseManager,
            availablePurchasesManager = availablePurchasesManager,
            abTestManager = abTestManager,
            onReady = ::onCreateActions
        )
    }

    /**
     * The dialog's only action opens WriteDevelopersActivity; its title comes from the shared
     * dialog strings.
     */
    override fun showWriteDevelopersDialog() {
        val title = getString(DialogStrings.dialogTitle)
        val message = getString(StringRes.writeDevelopersMessage)
        val button = getString(StringRes.writeDevelopersButton)

        Dialogs.showDialog(
            activity = this,
            title = title,
            message = message,
            actionText = button,
            onAction = {
                startActivity(WriteDevelopersActivity::class.java)
            }
        )
    }

    /**
     * The toast uses the application context. Trial analytics and the reminder notification are
     * sent only when the license reports a month subscription, while any purchase still leads to
     * the main menu.
     */
    override fun onProductPurchased(product: Product) {
        Toast.makeText(toContext(), StringRes.purchase_activated, Toast.LENGTH_LONG).show()
        if (licenseManager.isMonthSubscription()) {
            Analytics.trackTrialPurchase(onboardingSource, "month_subscription")
            NotificationScheduler.schedule(this, NotificationType.TRIAL_REMINDER)
        }

        startActivity(MainMenuActivity::class.java)
        finish()
    }
}
