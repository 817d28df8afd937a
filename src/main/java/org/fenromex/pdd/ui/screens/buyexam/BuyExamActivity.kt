/*
 * Shows a purchase screen and routes callers to the right paywall. The companion `open` picks one
 * of three activities from the GoodNewsManager flags, so this activity is reached only for the
 * "onboarding" source with the legacy paywall on and RayStore off. `onCreate` hands the injected
 * managers and view models to `initViewModels` along with `onCreateActions`, which sets the
 * Compose content. That content reads the view model's state and the license manager's restore
 * flag, and wires the screen's callbacks for buying, closing, choosing a plan, restoring purchases
 * and opening the terms. When the activity is destroyed, an exit prompt may appear depending on
 * license state and prompt settings.
 */
package org.fenromex.pdd.ui.screens.buyexam

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.AbTestManager
import app.core.Analytics
import app.core.SettingsStore as AppSettings
import app.core.AppStrings
import app.core.ExamTheme
import app.core.AvailablePurchasesManager
import app.core.BoughtProduct
import app.core.BuyExamScreen
import app.core.CommonStrings
import app.core.AppIntents
import app.core.GoodNewsManager
import app.core.Dialogs
import app.core.LeaderboardRepository as LeaderboardsRepo
import app.core.ExitPrompt
import app.core.LicenseManager
import app.core.ProductType
import app.core.appContext
import app.core.hostActivity
import app.core.openActivity
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamHost
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewActivity
import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewViewModel
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyActivity
import org.fenromex.pdd.ui.screens.trial.TrialActivity
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

@AndroidEntryPoint(AppCompatActivity::class)
class BuyExamActivity : Hilt_BuyExamActivity(), BuyExamHost {
    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var availablePurchasesManager: AvailablePurchasesManager

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepo

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var appSettings: AppSettings

    /**
     * Read on first access, not at launch: a missing or blank "extra_from" makes `check` throw
     * IllegalStateException, so an intent built without `open()` fails when the screen first uses
     * this value.
     */
    override val extraFrom: String by lazy {
        val from = intent.extras?.getString("extra_from")
        check(!from.isNullOrBlank()) { "Launch BuyExamActivity by using 'BuyExamActivity.open()' " }
        intent.extras!!.getString("extra_from")!!
    }

    override val buyExamViewModel: BuyExamNewViewModel by viewModels()

    override val productsViewModel: ProductsViewModel by viewModels()

    companion object {
        // RayStore takes priority over the legacy flag. For example, from = "settings" with the
        // legacy paywall on and RayStore off still goes to BuyExamNewActivity, because only
        // "onboarding" reaches this class.
        fun open(act: Activity, from: String) {
            if (GoodNewsManager.isRayStoreEnabled()) {
                RayStoreBuyActivity.open(act, from)
            } else if (GoodNewsManager.isLegacyPaywallEnabled() && from == "onboarding") {
                act.startActivity(BuyExamActivity::class.java) { putString("extra_from", from) }
            } else {
                BuyExamNewActivity.open(act, from)
            }
        }
    }

    /**
     * The dialog's button opens WriteDevelopersActivity; nothing else is sent from here.
     */
    override fun sendEmailForHeadUnit() {
        val title = getString(CommonStrings.headUnitTitle)
        val message = getString(AppStrings.headUnitMessage)
        val button = getString(AppStrings.writeDevelopers)
        Dialogs.showDialog(this, title, message, button, { openActivity(WriteDevelopersActivity::class.java) })
    }

    /**
     * The duration 1 is Toast.LENGTH_LONG. During onboarding the main menu opens before this
     * screen finishes; from any other source, finishing returns to the previous screen.
     */
    override fun onProductBought(product: BoughtProduct) {
        Toast.makeText(appContext(), AppStrings.purchaseSuccess, 1).show()
        if (extraFrom == "onboarding") {
            openActivity(MainMenuActivity::class.java)
        }
        finish()
    }

    override val defaultProductType: ProductType.Lifetime
        get() = ProductType.Lifetime

    /**
     * The plans this screen offers, in this order; HalfYear, Week, Trial and FullVersion are not
     * listed.
     */
    override val productTypes: List<ProductType>
        get() = listOf(ProductType.Lifetime, ProductType.Year, ProductType.Month)

    fun onCreateActions() {
        setContent {
            ExamTheme {
                // Read once per composition; the flag is cleared as soon as it has been seen
                val firstVisit = remember { leaderboardsRepo.storage.firstVisitFlag.value!! }
                // `remember` keeps the value read at first composition, so clearing the stored
                // flag does not flip the screen to false on recomposition, although a recreated
                // activity reads the flag again.
                if (firstVisit) {
                    leaderboardsRepo.storage.clearFirstVisitFlag()
                }
                // Fixed display order of the purchase options by product type
                val purchases = buyExamViewModel.uiState.purchases.sortedWith(compareBy { purchase ->
                    when (purchase.product.type) {
                        // Lower rank shows first: Month, Lifetime, Year becomes Lifetime, Year,
                        // Month. The `when` covers every type, so a new ProductType needs a rank
                        // here.
                        ProductType.Lifetime -> 0
                        ProductType.Year -> 1
                        ProductType.HalfYear -> 2
                        ProductType.Month -> 3
                        ProductType.Week -> 4
                        ProductType.Trial -> 5
                        ProductType.FullVersion -> 6
                    }
                })
                val selectedPurchase = buyExamViewModel.uiState.selectedPurchase
                // Falls back to false until the LiveData emits; the result is still a nullable
                // type, hence the `!!` below.
                val restoreInProgress = licenseManager.restoreInProgress.observeAsState(false).value
                val headUnitOrLegacy = GoodNewsManager.isHeadUnitMode() || GoodNewsManager.isLegacyPaywallEnabled()
                BuyExamScreen(
                    purchases,
                    selectedPurchase,
                    restoreInProgress!!,
                    headUnitOrLegacy,
                    firstVisit,
                    {
                        // The selected purchase is read when the callback runs, not when the
                        // screen was composed, so a plan chosen after composition is the one
                        // bought.
                        buyExamViewModel.startPurchase(productsViewModel, extraFrom) { check ->
                            val selected = buyExamViewModel.uiState.selectedPurchase
                            startPurchase(this@BuyExamActivity, check, selected?.product)
                        }
                    },
                    {
                        // Closing during onboarding continues to the trial screen instead of
                        // simply returning.
                        if (extraFrom == "onboarding") {
                            openActivity(TrialActivity::class.java)
                        }
                        finish()
                    },
                    { purchase ->
                        buyExamViewModel.selectPurchase(extraFrom, purchase)
                        Analytics.logPurchaseTypeClicked(extraFrom, purchase.product.type.id)
                    },
                    {
                        Analytics.logBuyScreenButton("info")
                        // Failures are not shown to the user; the callback only logs the path and
                        // records the error in Crashlytics.
                        licenseManager.restorePurchases(hostActivity(), GoodNewsManager.isRayStoreEnabled()) { path, error ->
                            Firebase.crashlytics.log(path)
                            Firebase.crashlytics.recordException(error)
                        }
                    },
                    { AppIntents.openTermsOfUse(this@BuyExamActivity) },
                    { Analytics.logPurchaseScreenOpened(extraFrom) }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `onCreateActions` is passed as a reference, so the content is set only when
        // `initViewModels` calls it.
        initViewModels(this, this, licenseManager, availablePurchasesManager, abTestManager, ::onCreateActions)
    }

    override fun onDestroy() {
        super.onDestroy()
        val prompt = ExitPrompt(hostActivity())
        // The prompt shows only when `shouldShow` accepts the current license state and the app's
        // prompt settings.
        if (prompt.shouldShow(licenseManager.hasLicense(), ExamApp.promptSettings(appContext()))) {
            prompt.show()
        }
    }
}
