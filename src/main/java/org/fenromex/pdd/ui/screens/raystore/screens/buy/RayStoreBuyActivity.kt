/*
 * Runs the screen for buying a lifetime purchase: it draws the Compose buy screen from
 * RayStoreBuyViewModel state, opens a payment page and finishes once activation is confirmed.
 * Pressing continue asks RayStorePaymentViewModel for a payment and shows the payment sheet. Each
 * non-blank payment URL it emits is opened through the result contract. A Finished result, or any
 * resume while a URL is held, calls pollActivation. A true activation result logs the purchase,
 * shows a toast and closes. The activity must be started through open() so the source extra
 * exists.
 */
package org.fenromex.pdd.ui.screens.raystore.screens.buy

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.core.Analytics
import app.core.ExamTheme
import app.core.AuthNavigator
import app.core.DialogHelper
import app.core.ExitPrompt
import app.core.LicenseManager
import app.core.RayStoreBuyScreen
import app.core.RayStorePaymentContract
import app.core.RayStorePaymentResult
import app.core.RayStorePaymentSheet
import app.core.RayStorePaymentViewModel
import app.core.StringRes
import app.core.appContext
import app.core.hostActivity
import app.core.launchActivity
import app.core.toStoreProduct
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity

@AndroidEntryPoint
class RayStoreBuyActivity: Hilt_RayStoreBuyActivity() {

    private val fromSource: String by lazy {
        intent.extras?.getString(EXTRA_FROM).also {
            check(it != null && it.isNotBlank()) {
                "Launch RayStoreBuyActivity by using 'RayStoreBuyActivity.open()' "
            }
        }!!
    }

    private val viewModel: RayStoreBuyViewModel by viewModels()

    /**
     * Both view models are activity-scoped, so their state outlives configuration changes.
     */
    private val infoViewModel: RayStorePaymentViewModel by viewModels()

    @Inject
    lateinit var licenseManager: LicenseManager

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity reaches STARTED. Any result other than Finished is ignored.
     */
    private val resultLauncher = registerForActivityResult(RayStorePaymentContract()) {
        if (it == RayStorePaymentResult.Finished) {
            viewModel.pollActivation()
        }
    }

    companion object {
        private const val EXTRA_FROM = "extra_from"

        fun open(act: Activity, from: String) {
            act.launchActivity(RayStoreBuyActivity::class.java) {
                putString(EXTRA_FROM, from)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fires on every non-blank emission, so each new URL opens the page again. In test mode a
        // URL "x" becomes "x?test".
        infoViewModel.paymentUrl().observe(this) {
            if (!it.isNullOrBlank()) {
                // Test builds open the payment page in test mode
                resultLauncher.launch(it + if (ExamApp.isTestMode()) "?test" else "")
                Analytics.logPaymentPageOpened(fromSource)
            }
        }

        viewModel.activationResultLiveData.observe(this) {
            // A false result changes nothing and leaves the screen open.
            if (!it) return@observe

            val source = fromSource
            // Uses the first license from licenseManager; with no licenses nothing is logged, no
            // toast appears and the activity stays open.
            val license = licenseManager.licenses()
                .firstOrNull()
                ?: return@observe
            // The logged product id comes from that license, not from the selected purchase.
            Analytics.logPurchaseCompleted(
                source,
                license.productId(),
                "lifetime",
                true
            )

            Toast.makeText(appContext, StringRes.purchase_activated, Toast.LENGTH_LONG).show()
            finish()
        }

        Analytics.logPurchaseScreenOpened(fromSource)

        setContent {
            ExamTheme {
                // The onContinue callback ignores taps when nothing is selected and passes -1 as
                // the product id if the selection yields no id. The onReturnFromChecked callback
                // opens the main menu first only when the source is "onboarding".
                RayStoreBuyScreen(
                    purchases = viewModel.purchasesList,
                    selectedPurchase = viewModel.selected,
                    loading = viewModel.isLoading,
                    error = viewModel.error,
                    processinPurchase = viewModel.isProcessing,
                    waitingPurchase = viewModel.isWaiting,
                    onPurchaseLoad = viewModel::scheduleReload,
                    onPurchaseSelected = {
                        viewModel.selectPurchase(it)
                        Analytics.logPurchaseTypeClicked(fromSource, "lifetime")
                    },
                    onNeedsReturnCheck = {
                        viewModel.verifyLicenseAfterDelay()
                        Analytics.logLicenseCheckRequested(fromSource)
                    },
                    onLogin = {
                        AuthNavigator.openLogin(this)
                    },
                    onContinue = {
                        if (viewModel.selected == null) return@RayStoreBuyScreen
                        infoViewModel.onContinueClicked()
                        DialogHelper.show(
                            this,
                            RayStorePaymentSheet.newInstance(viewModel.selected?.toStoreProduct()?.id() ?: -1, fromSource)
                        )
                        Analytics.logPurchaseBuyForClicked(fromSource, "lifetime")
                    },
                    onClearWaiting = viewModel::clearWaiting,
                    onRefreshBilling = {
                        viewModel.pollActivation()
                    },
                    onRetryBilling = {
                        launchActivity(WriteDevelopersActivity::class.java)
                    },
                    onReturnFromChecked = {
                        if (fromSource == "onboarding") {
                            launchActivity(MainMenuActivity::class.java)
                        }
                        finish()
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val exitPrompt = ExitPrompt(hostActivity)
        // The prompt is shown only when shouldShow accepts the current pro-access flag and the
        // app's prompt settings.
        if (exitPrompt.shouldShow(licenseManager.hasProAccess(), ExamApp.promptSettings(appContext))) {
            exitPrompt.show()
        }
    }

    override fun onResume() {
        super.onResume()

        // Returning from the payment page: re-check the activation
        val id = infoViewModel.paymentUrl().value
        // The URL value stays set after a payment starts, so every later resume polls again. This
        // is on top of the poll triggered by a Finished result.
        if (!id.isNullOrBlank()) {
            viewModel.pollActivation()
        }
    }
}
