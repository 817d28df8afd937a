/*
 * Shows the purchase screen for the exam app and sends the user onward once a purchase finishes or
 * the screen is closed. The required "from" extra, set by open(), selects the content variant and
 * decides the follow-up screens. Compose content is built inside the initialize callback, which
 * receives the injected license, purchases and A/B test managers. Button presses become calls on
 * the buy-exam view model, and the billing flow goes through the products view model. When the
 * activity is destroyed, an exit prompt may be shown depending on license status and prompt
 * settings.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import app.core.AbTestManager
import app.core.ExamTheme
import app.core.AvailablePurchasesManager
import app.core.BuyExamContent
import app.core.CommonStrings
import app.core.Dialogs
import app.core.ExitPrompt
import app.core.LicenseManager
import app.core.PackageHelper
import app.core.Product
import app.core.ScreenType
import app.core.SourceType
import app.core.StringRes
import app.core.appContext
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.fenromex.pdd.ui.screens.trial.TrialActivity
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

@AndroidEntryPoint
class BuyExamNewActivity : Hilt_BuyExamNewActivity(), BuyExamView {

    @Inject
    internal lateinit var licenseManager: LicenseManager

    @Inject
    internal lateinit var availablePurchasesManager: AvailablePurchasesManager

    @Inject
    internal lateinit var abTestManager: AbTestManager

    override val buyExamViewModel: BuyExamNewViewModel by viewModels<BuyExamNewViewModel>()

    override val productsViewModel: ProductsViewModel by viewModels<ProductsViewModel>()

    /**
     * Computed on first read and then cached. It throws IllegalStateException when the extra is
     * missing or blank, so an activity started any other way than open() fails at its first use of
     * from.
     */
    override val from: String by lazy {
        intent.extras?.getString(EXTRA_FROM)
            ?.takeIf { it.isNotBlank() }
            ?: error("Launch BuyExamNewActivity by using 'BuyExamNewActivity.open()' ")
    }

    override val screenType: ScreenType.BuyExam
        get() = ScreenType.BuyExam

    override val screenTypes: List<ScreenType>
        get() = listOf(ScreenType.Main, ScreenType.Exam, ScreenType.BuyExam)

    /**
     * The dialog has a single action button, and pressing it opens WriteDevelopersActivity.
     */
    override fun showWriteDevelopersDialog() {
        Dialogs.showDialog(
            this,
            getString(CommonStrings.dialogTitle),
            getString(StringRes.writeDevelopersMessage),
            getString(StringRes.writeDevelopersButton),
            {
                this@BuyExamNewActivity.startActivity(WriteDevelopersActivity::class.java)
            }
        )
    }

    /**
     * Users who came from onboarding are sent to the main menu rather than back into onboarding.
     * Every other caller just sees this screen close.
     */
    override fun onProductPurchased(product: Product) {
        Toast.makeText(appContext(), StringRes.purchaseCompleted, Toast.LENGTH_LONG).show()
        if (from == "onboarding") {
            startActivity(MainMenuActivity::class.java)
        }
        finish()
    }

    companion object {

        private const val EXTRA_FROM = "extra_from"

        /**
         * This is the supported way to launch the screen, because it stores the non-blank source
         * string that the from property requires.
         */
        fun open(act: Activity, from: String) {
            act.startActivity(BuyExamNewActivity::class.java) {
                putString(EXTRA_FROM, from)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting this before super.onCreate lets the Compose content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // Hilt fills the lateinit manager fields during super.onCreate, so they can only be passed
        // here, after that call.
        initialize(this, this, licenseManager, availablePurchasesManager, abTestManager) {
            setContent {
                ExamTheme {
                    // Providing null turns off Material's elevation-based surface tinting inside
                    // this subtree.
                    CompositionLocalProvider(LocalElevationOverlay provides null) {
                        // The content variant depends on where the screen was opened from
                        val source = when (this.from) {
                            "checklist" -> SourceType.Hazard
                            "onboarding" -> SourceType.Onboarding
                            "express_mode" -> SourceType.ExpressMode
                            "hazard" -> SourceType.Hazard
                            "hazard_exam" -> SourceType.Hazard
                            "leaderboard_prize_expired" -> SourceType.LeaderboardPrizeExpired
                            else -> SourceType.Default
                        }
                        // byPrice starts as false and holds that value until combinedResult emits
                        // its first value.
                        BuyExamContent(
                            source = source,
                            uiState = buyExamViewModel.uiState,
                            byPrice = buyExamViewModel.combinedResult.observeAsState(false).value,
                            onPressBack = {
                                if (source == SourceType.Onboarding) {
                                    // Backing out of the onboarding variant opens TrialActivity.
                                    // Other variants simply close.
                                    this@BuyExamNewActivity.startActivity(TrialActivity::class.java)
                                }
                                finish()
                            },
                            onPressChecklist = {
                                buyExamViewModel.refreshPurchases(from = this@BuyExamNewActivity.from)
                            },
                            onPressBuy = {
                                PackageHelper.openAppPage(this@BuyExamNewActivity)
                            },
                            onPressSelectProduct = {
                                buyExamViewModel.selectPurchase(this@BuyExamNewActivity.from, it)
                            },
                            onPressStartBilling = {
                                buyExamViewModel.startPurchase(
                                    productsViewModel = productsViewModel,
                                    from = this@BuyExamNewActivity.from
                                ) {
                                    // The selection is read when the callback runs, not when the
                                    // screen was composed, so item is null if no purchase is
                                    // selected at that moment.
                                    val item = buyExamViewModel.uiState.selectedPurchase?.product
                                    startPurchase(this@BuyExamNewActivity, it, item)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy. The prompt appears only when shouldShow accepts the current
        // license state and the app's prompt settings.
        val q = ExitPrompt(appContext())
        if (q.shouldShow(licenseManager.hasLicense(), ExamApp.promptSettings(appContext()))) {
            q.show()
        }
    }
}
