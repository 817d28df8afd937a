/*
 * Hosts the paywall screen and turns each state emitted by PaywallViewModel into navigation,
 * toasts or a launch of the payment flow. start() passes the entry placement and source as intent
 * extras. onCreate parses them, logs the opening, subscribes to uiState and then sets the Compose
 * content. Results from the payment launcher feed back into the view model, because a finished
 * payment calls runCountdown. Most exits go through close(), which reads placement, so placement
 * must be set before any state is handled.
 */
package org.fenromex.pdd.ui.screens.buypremium

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.selnodex.errors.SelnodexError
import com.selnodex.errors.SelnodexErrorCode
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.core.SelnodexPaywallHolderScreen
import app.core.AbTestManager
import app.core.AdaptyRepository
import app.core.Analytics
import app.core.AppInfo
import app.core.AppIntents
import app.core.ContentContainer
import app.core.DeviceUtils
import app.core.PaywallViewModel
import app.core.NavigationHelper
import app.core.PaymentResult
import app.core.PaymentResultContract
import app.core.PaywallState
import app.core.EntrySource
import app.core.PurchaseErrorKind
import app.core.RayStoreEmailRequestFragment
import app.core.RestorePurchasesFragment
import app.core.ScreenStrings
import app.core.UiStrings
import app.core.setContentWithCompatibleInsets
import app.core.showToast
import app.core.toPurchaseErrorKind
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity

@AndroidEntryPoint
class BuyPremiumActivity : Hilt_BuyPremiumActivity() {

    companion object {
        /**
         * Both extras are required: the placement name must match an EntrySource constant for
         * readPlacement, and onCreate throws if "from" is missing.
         */
        fun start(act: Activity, from: String, placement: EntrySource) {
            NavigationHelper.startActivityWithExtras(act, BuyPremiumActivity::class.java) {
                putString("placement", placement.name)
                putString("from", from)
            }
        }
    }

    @Inject
    lateinit var tracker: AdaptyRepository

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var premiumManager: AbTestManager

    /**
     * Created lazily on first access, which happens in observeViewModel after placement is parsed;
     * the factory receives the placement and "from", defaulting to "".
     */
    private val viewModel: PaywallViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<PaywallViewModel.Factory> { factory ->
                factory.create(readPlacement(), intent.getStringExtra("from") ?: "")
            }
        }
    )
    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val paymentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(PaymentResultContract()) { onPaymentResult(it) }

    /**
     * Assigned in onCreate before observeViewModel, so close() never reads it uninitialized.
     */
    private lateinit var placement: EntrySource

    /**
     * Only a Finished result acts; every other result is ignored.
     */
    private fun onPaymentResult(result: PaymentResult) {
        when (result) {
            PaymentResult.Finished -> viewModel.runCountdown()
            else -> Unit
        }
    }

    /**
     * When entered from Onboarding, MenuActivity is started before finishing; any other placement
     * just finishes.
     */
    private fun close(hasPurchase: Boolean = false) {
        when (placement) {
            EntrySource.Onboarding -> NavigationHelper.startActivity(
                this@BuyPremiumActivity,
                MenuActivity::class.java
            )

            else -> Unit
        }
        // Started after the menu, so the success screen opens on top of it.
        if (hasPurchase) {
            NavigationHelper.startActivity(
                this@BuyPremiumActivity,
                SuccessfulPurchaseActivity::class.java
            )
        }
        finish()
    }

    /**
     * A missing extra becomes "", which matches no constant, so valueOf throws
     * IllegalArgumentException.
     */
    private fun readPlacement() = EntrySource.valueOf(intent.getStringExtra("placement") ?: "")

    private fun observeViewModel() {
        // Null states are skipped, and collection runs in lifecycleScope, so it ends when the
        // activity is destroyed.
        viewModel.uiState.filterNotNull().onEach {
            viewModel.resetUiState()
            when (it)  {

                is PaywallState.Purchased -> close(true)
                is PaywallState.Restored -> {

                    showToast(getString(ScreenStrings.purchasesRestored))

                    close(true)
                }
                is PaywallState.EmailSent -> paymentLauncher.launch(it.url.let { url ->
                    if (appInfo.isTestMode.value) { "$url?test" } else { url }
                })
                is PaywallState.Buy  -> NavigationHelper.addFragment(
                    RayStoreEmailRequestFragment(),
                    this
                )
                PaywallState.OpenTermsOfUse -> AppIntents.openTermsOfUse(this)
                PaywallState.OpenPrivacyPolicy -> AppIntents.openPrivacyPolicy(this)
                is PaywallState.Error -> showToast(it.message.toUiText().resolve(this))

                is PaywallState.RestoreFailed -> {
                    // NothingToRestore opens RestorePurchasesFragment, whose callback closes this
                    // screen as if a purchase succeeded. Other kinds only show a toast.
                    if (it.kind == PurchaseErrorKind.NothingToRestore) {
                        RestorePurchasesFragment.start(this, intent.getStringExtra("from").orEmpty()) {
                            close(true)
                        }
                    } else showErrorMessage(it.kind)
                }

                is PaywallState.LoadFailed -> handleSelnodexError(it.error)
                is PaywallState.LoadingProductsFailure -> handleSelnodexError(it.error)
                is PaywallState.RenderingError -> handleSelnodexError(it.error)

                is PaywallState.Purchase -> showEventMessage(it)
                // Uses the default hasPurchase = false, so no success screen is shown.
                PaywallState.Close -> close()
                is PaywallState.OpenUrl -> BrowserActivity.start(this, "", it.url, "")
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Every Selnodex error both shows a message and closes the paywall.
     */
    private fun handleSelnodexError(error: SelnodexError?) {
        // The toast is queued before finish(), so it is still shown after the screen closes.
        showBillingError(error)
        close()
    }

    private fun showBillingError(selnodexError: SelnodexError?) {
        // A null error gets the generic text. Connectivity is checked before the error code, so an
        // offline device shows noConnection whatever the code is.
        if (selnodexError == null) showToast(getString(UiStrings.genericError))
        else if (!DeviceUtils.isNetworkAvailable(applicationContext))
            showToast(getString(ScreenStrings.noConnection))
        else {
            // Codes not listed here show billingErrorWithCode with the enum constant's name filled
            // in.
            val message = when (selnodexError.selnodexErrorCode) {
                SelnodexErrorCode.BILLING_SERVICE_TIMEOUT -> getString(ScreenStrings.billingServiceTimeout)
                SelnodexErrorCode.FEATURE_NOT_SUPPORTED -> getString(ScreenStrings.featureNotSupported)
                SelnodexErrorCode.BILLING_UNAVAILABLE -> getString(ScreenStrings.billingUnavailable)
                SelnodexErrorCode.BILLING_NETWORK_ERROR -> getString(ScreenStrings.noConnection)
                else -> getString(
                    ScreenStrings.billingErrorWithCode,
                    selnodexError.selnodexErrorCode.name
                )
            }
            showToast(message)
        }
    }

    /**
     * A Purchase state that is not Failed makes the as? cast yield null, so the elvis branch shows
     * purchaseFailed.
     */
    private fun showEventMessage(purchaseFailed: PaywallState.Purchase) {
        (purchaseFailed as? PaywallState.Purchase.Failed)?.let {
            when (it.error.toPurchaseErrorKind()) {
                PurchaseErrorKind.ItemAlreadyOwned -> getString(ScreenStrings.itemAlreadyOwned)
                PurchaseErrorKind.TryAgainLater -> getString(ScreenStrings.tryAgainLater)
                PurchaseErrorKind.NetworkError -> getString(ScreenStrings.networkError)
                PurchaseErrorKind.NothingToRestore -> getString(ScreenStrings.nothingToRestore)
            }.let(::showToast)
        } ?: showToast(getString(ScreenStrings.purchaseFailed))
    }

    /**
     * Matches showEventMessage except that TryAgainLater uses the restore-specific text.
     */
    private fun showErrorMessage(purchaseError: PurchaseErrorKind) {
        when(purchaseError) {
            PurchaseErrorKind.ItemAlreadyOwned -> getString(ScreenStrings.itemAlreadyOwned)
            PurchaseErrorKind.TryAgainLater -> getString(ScreenStrings.restoreTryAgainLater)
            PurchaseErrorKind.NetworkError -> getString(ScreenStrings.networkError)
            PurchaseErrorKind.NothingToRestore -> getString(ScreenStrings.nothingToRestore)
        }.let(::showToast)
    }

    override val screenName: String get() {
        return "buy_premium"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before observeViewModel and setContent, since both state handling and the back
        // handler call close().
        placement = readPlacement()
        // A missing "from" throws here, after placement is parsed and before any observation
        // starts.
        Analytics.logPurchaseScreenOpened(intent.getStringExtra("from")
            ?: throw IllegalArgumentException("Missing 'from' extra"))
        observeViewModel()
        setContentWithCompatibleInsets {
            ContentContainer(edgeToEdge = false) {
                // Back presses go through close(), so an Onboarding entry still leads to the menu.
                BackHandler {
                    close()
                }
                // The paywall UI is driven by the controller that the view model supplies.
                SelnodexPaywallHolderScreen(viewModel.getPaywallController())
            }
        }
    }
}
