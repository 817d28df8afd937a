package org.fenromex.pdd.ui.screens.trial

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import app.core.AbTestManager
import app.core.Analytics
import app.core.AppTheme
import app.core.AvailablePurchasesManager
import app.core.Dialogs
import app.core.DialogStrings
import app.core.LicenseManager
import app.core.PrefsHelper
import app.core.Product
import app.core.PurchaseType
import app.core.Reminders
import app.core.ReminderType
import app.core.StringRes
import app.core.TrialScreen
import app.core.startActivity
import app.core.toContext
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewViewModel
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamView
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import ru.fenromex.analytics.purchases.ui.BuyCheck
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

@AndroidEntryPoint
class TrialActivity : Hilt_TrialActivity(), BuyExamView {

    @Inject
    lateinit var prefsHelper: PrefsHelper

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var availablePurchasesManager: AvailablePurchasesManager

    @Inject
    lateinit var abTestManager: AbTestManager

    override val onboardingSource: String = "onboarding"

    override val buyExamViewModel: BuyExamNewViewModel by viewModels()

    override val productsViewModel: ProductsViewModel by viewModels()

    /**
     * This screen offers only the monthly plan, matching the single type passed to loadOptions.
     */
    override fun getPurchaseType(): PurchaseType = PurchaseType.MONTHLY

    override fun getProductTypes(): List<PurchaseType> = listOf(PurchaseType.MONTHLY)

    private fun onCreateActions() {
        // first() throws NoSuchElementException if loadOptions returns an empty list, so the
        // options for MONTHLY must contain at least one product before this screen is built.
        val product = availablePurchasesManager.loadOptions(
            toContext(),
            licenseManager.getPurchaseOptions(),
            listOf(PurchaseType.MONTHLY)
        ).first()

        setContent {
            AppTheme {
                TrialScreen(
                    product = product,
                    premiumState = licenseManager.premiumState().observeAsState(false).value,
                    onStart = {
                        Analytics.trackTrialStart(onboardingSource, "month_subscription")
                        buyExamViewModel.startPurchase(
                            productsViewModel,
                            source = onboardingSource,
                            launchBilling = { check: BuyCheck -> launchBuyCheck(this, check, product.params) }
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

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreateActions is handed to initBuyExam as a callback instead of being called here, so
        // the content is set only when initBuyExam invokes it.
        initBuyExam(
            context = this,
            lifecycleOwner = this,
            licenseManager = licenseManager,
            availablePurchasesManager = availablePurchasesManager,
            abTestManager = abTestManager,
            onCreateActions = ::onCreateActions
        )
    }

    override fun showContactDevelopersDialog() {
        val title = getString(DialogStrings.TITLE)
        val message = getString(StringRes.MESSAGE)
        val button = getString(StringRes.BUTTON)

        Dialogs.show(
            context = this,
            title = title,
            message = message,
            button = button,
            action = {
                startActivity(WriteDevelopersActivity::class.java)
            }
        )
    }

    override fun onProductPurchased(product: Product) {
        Toast.makeText(toContext(), StringRes.PURCHASE_ACTIVATED, Toast.LENGTH_LONG).show()
        // The trial purchase event and the trial reminder apply only to a month subscription; any
        // other purchase just shows the toast and goes to the main menu.
        if (licenseManager.isMonthSubscription()) {
            Analytics.trackTrialPurchase(onboardingSource, "month_subscription")
            Reminders.show(this, ReminderType.TRIAL_REMINDER)
        }

        // finish() follows each move to another screen so the trial screen does not stay on the
        // back stack.
        startActivity(MainMenuActivity::class.java)
        finish()
    }
}
