/*
 * Backs a paywall screen. On creation it fetches a paywall chosen by entry source and hands the
 * products, view configuration, loading flag and an SDK event listener to the UI through one
 * PaywallInfo. SDK callbacks become PaywallState values on a nullable state flow, alongside
 * analytics and logging. A second buying path starts when a custom action named "buy_raystore_<n>"
 * stores a product number and emits Buy; submitEmail then requests a verification email tagged
 * with the paywall's variation id. runCountdown polls purchase status after an outside purchase,
 * and resetUiState clears a state once the UI has handled it.
 */
package app.core

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnodex.errors.SelnodexError
import com.selnodex.errors.SelnodexErrorCode
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.models.SelnodexViewConfiguration
import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.listeners.SelnodexUiDefaultEventListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * screenType selects which paywall is fetched, and analyticsFrom is passed as the source to every
 * analytics call and to the restore-failure log.
 */
class PaywallViewModel @AssistedInject constructor(
    @Assisted private val screenType: EntrySource,
    @Assisted("from") private val analyticsFrom: String,

    private val selnodexRepository: SelnodexRepository,
    private val rayStoreRepository: EmailVerificationService,
    private val userId: UserIdentity,
) : ViewModel() {

    /**
     * Set only by selectRaystoreProduct; while null, submitEmail returns without doing anything.
     */
    private var raystoreProductId: Int? = null
    /**
     * Assigned only by setPaywall after a successful fetch; submitEmail reads its variation id.
     */
    private var paywall: SelnodexPaywall? = null


    @AssistedFactory
    interface Factory {
        fun create(
            screenType: EntrySource,
            @Assisted("from") analyticsFrom: String,
        ): PaywallViewModel
    }

    /**
     * Null means nothing is waiting to be shown; every callback overwrites the value, so
     * collectors see only the latest state.
     */
    private val mutableUiState = MutableStateFlow<PaywallState?>(null)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Null until the fetch succeeds; the same flow instance is shared with PaywallInfo, which
     * reads it.
     */
    private val products = MutableStateFlow<List<SelnodexPaywallProduct>?>(null)

    /**
     * Reaches the SDK only through paywallController, so these callbacks are the SDK's sole route
     * into this ViewModel's state.
     */
    private val paywallViews = object : SelnodexUiDefaultEventListener() {

        override fun onActionPerformed(action: SelnodexUI.Action, context: Context) {
            when (action) {
                is SelnodexUI.Action.Close -> mutableUiState.update { PaywallState.Close }
                is SelnodexUI.Action.Custom -> handleCustomAction(action)
                is SelnodexUI.Action.OpenUrl -> mutableUiState.update { PaywallState.OpenUrl(action.url) }
            }
        }

        override fun onLoadingProductsFailure(error: SelnodexError, context: Context): Boolean {
            mutableUiState.update {
                PaywallState.LoadingProductsFailure(error)
            }

            Logger.logProductsLoadFailed(error.selnodexErrorCode.name)

            return false
        }

        override fun onProductSelected(product: SelnodexPaywallProduct, context: Context) {
            Analytics.logPurchaseTypeClicked(analyticsFrom, product.subscriptionPeriodName)
        }

        override fun onPurchaseFailure(error: SelnodexError, product: SelnodexPaywallProduct, context: Context) {
            mutableUiState.update {
                PaywallState.Purchase.Failed(error)
            }

            Logger.logPurchaseFailed(error.selnodexErrorCode.name)
            Analytics.logPurchaseFailed(analyticsFrom, error.selnodexErrorCode.name)
        }

        override fun onPurchaseFinished(
            purchaseResult: SelnodexPurchaseResult,
            product: SelnodexPaywallProduct,
            context: Context,
        ) {
            // Success also clears the loading flag that runCountdown may have set; Pending and
            // UserCanceled leave state and analytics untouched.
            when (purchaseResult) {
                is SelnodexPurchaseResult.Success -> {


                    loadingState.value = false
                    mutableUiState.update {
                        PaywallState.Purchased
                    }

                    Analytics.logPurchaseComplete(
                        from = analyticsFrom,
                        productId = product.vendorProductId,
                        purchaseType = product.subscriptionPeriodName,
                        isWebView = false,
                        revenue = product.price.amount,
                        isTrial = "freetrial" == product.subscriptionDetails?.offerId,
                        currency = product.price.currencyCode,
                    )
                }

                SelnodexPurchaseResult.Pending,
                SelnodexPurchaseResult.UserCanceled,
                    -> {
                }
            }
        }

        override fun onPurchaseStarted(product: SelnodexPaywallProduct, context: Context) {
            Analytics.logPurchaseBuyForClicked(analyticsFrom, product.subscriptionPeriodName)
        }

        override fun onRenderingError(error: SelnodexError, context: Context) {
            mutableUiState.update {
                PaywallState.RenderingError(error)
            }
            Logger.logRenderingError(error.selnodexErrorCode.name)
        }

        override fun onRestoreFailure(error: SelnodexError, context: Context) {
            // NO_PURCHASES_TO_RESTORE still counts as restored when the repository reports the
            // user as paid; for example, a paid user gets Restored, an unpaid one gets
            // RestoreFailed. Any other code is logged and tracked as a restore failure.
            mutableUiState.value =
                if (error.selnodexErrorCode == SelnodexErrorCode.NO_PURCHASES_TO_RESTORE) {
                    Analytics.logPurchaseRestoreComplete(analyticsFrom, selnodexRepository.isPaid())
                    if (selnodexRepository.isPaid()) {
                        PaywallState.Restored
                    } else {
                        PaywallState.RestoreFailed(
                            error.toPurchaseErrorKind()
                        )
                    }
                } else {
                    Logger.logRestoreFailed(analyticsFrom, error.selnodexErrorCode.name)
                    Analytics.logPurchaseRestoreFailed(analyticsFrom, error.selnodexErrorCode.name)

                    PaywallState.RestoreFailed(
                        error.toPurchaseErrorKind()
                    )
                }
        }

        override fun onRestoreStarted(context: Context) {
            Analytics.logPurchaseRestoreClicked(analyticsFrom)
        }

        override fun onRestoreSuccess(profile: SelnodexProfile, context: Context) {
            mutableUiState.update {
                // A successful SDK restore is not enough on its own: without paid access the
                // result becomes NothingToRestore.
                if (selnodexRepository.isPaid()) {
                    PaywallState.Restored
                } else {
                    PaywallState.RestoreFailed(PurchaseErrorKind.NothingToRestore)
                }
            }

            Analytics.logPurchaseRestoreComplete(analyticsFrom, selnodexRepository.isPaid())
        }
    }
    /**
     * Every custom action goes here; ids without the raystore prefix are ignored.
     */
    private fun handleCustomAction(action: SelnodexUI.Action.Custom) {
        selectRaystoreProduct(action)
    }

    /**
     * Set true by runCountdown and set false by the SDK success callback or when polling runs out
     * without payment.
     */
    private val loadingState = MutableStateFlow(false)

    private val viewConfiguration = MutableStateFlow<SelnodexViewConfiguration?>(null)

    /**
     * Must be declared after the four flows and the listener it captures, since property
     * initializers run in text order and earlier placement would pass nulls.
     */
    private val paywallController = PaywallInfo(
        paywallProducts = products,
        paywallUiEventListener = paywallViews,
        loadingState = loadingState,
        paywallConfiguration = viewConfiguration,
    )

    /**
     * Sits after every property declaration; because initializers and init blocks run top to
     * bottom, moving it up could let loadPaywall touch flows not yet created.
     */
    init {
        loadPaywall()
    }

    /**
     * Stores the paywall before publishing its configuration, so it is already set once the UI can
     * act on it.
     */
    private fun setPaywall(paywall: SelnodexPaywall) {
        this.paywall = paywall
        viewConfiguration.value = SelnodexViewConfiguration(paywall)
    }

    fun loadPaywall() = viewModelScope.launch(Dispatchers.IO) {
        // Exhaustive over EntrySource, so adding a source fails compilation until it gets a
        // paywall id here; Test maps to "android_test".
        val id = when (screenType) {
            EntrySource.Onboarding -> "onboarding"
            EntrySource.Common -> "common"
            EntrySource.Express -> "express"
            EntrySource.Sale -> "sale"
            EntrySource.Test -> "android_test"
            EntrySource.HazardPerception -> "hazard"
        }

        when (val paywallResult = selnodexRepository.fetchPaywall(id)) {
            is RequestResult.Failure -> {
                mutableUiState.update {
                    PaywallState.LoadFailed(paywallResult.error)
                }

                Logger.logPaywallLoadFailed(paywallResult.error.selnodexErrorCode.name)
            }

            is RequestResult.Success -> {
                // component1 is the paywall and component2 its product list; the configuration is
                // published before the products.
                paywallResult.value.component1().let {
                    setPaywall(it)
                }
                products.update {
                    paywallResult.value.component2()
                }
            }
        }
    }

    fun getPaywallController(): PaywallInfo {
        return paywallController
    }

    fun selectRaystoreProduct(action: SelnodexUI.Action.Custom) {

        // For example, "buy_raystore_42" stores 42 and emits Buy, while "buy_raystore_x" stores
        // null and leaves the state alone, clearing any earlier choice.
        if (action.customId.startsWith("buy_raystore_")) {
            raystoreProductId = action.customId
                .substringAfter("buy_raystore_")
                .toIntOrNull()

            if (raystoreProductId != null) {
                mutableUiState.update {
                    PaywallState.Buy
                }
            }
        }
    }

    /**
     * Returns the launched Job on the IO dispatcher; a null or blank email, or no selected
     * product, ends it silently with no state change.
     */
    fun submitEmail(email: String?) = viewModelScope.launch(Dispatchers.IO) {

        if (email.isNullOrBlank()) return@launch

        val productId = raystoreProductId ?: return@launch

        val p = paywall!!

        // The device id goes in as the profile id, and the product number comes from the last
        // custom action.
        val result = rayStoreRepository.sendVerificationEmail(
            userId = userId.userId,
            profileId = userId.deviceId,
            email = email,
            productId = productId,
            abTestId = p.variationId,
        )

        result
            .onSuccess { paymentId ->
                mutableUiState.update {
                    PaywallState.EmailSent(paymentId)
                }
            }
            .onFailure {
                handleRaystoreResult(it)
            }
    }

    private fun handleRaystoreResult(result: ApiError) {
        // CustomError logs its server message, UnknownError logs "unknown", and NetworkError logs
        // nothing; all three end in the same generic email-send error state.
        val m = when (result) {
            is ApiError.CustomError -> result.message
            ApiError.NetworkError,
                -> null

            ApiError.UnknownError -> "unknown"
        }

        if (m != null) {
            Logger.logRaystoreError(m)
        }

        mutableUiState.update {
            PaywallState.Error(
                TextResource.ResourceTextValue(ScreenStrings.emailSendError)
            )
        }
    }

    /**
     * Needed before repeating a state, because MutableStateFlow ignores a value equal to the
     * current one; without a reset, a second Buy would not reach collectors.
     */
    fun resetUiState() {
        mutableUiState.update {
            null
        }
    }

    // Polls the purchase status every 2 seconds, up to 11 times.
    fun runCountdown() = viewModelScope.launch {
        loadingState.value = true

        // The first check comes only after a 2-second delay, so the worst case is 11 × 2 s = 22 s
        // before Timeout.
        repeat(11) {
            delay(2_000L)
            selnodexRepository.checkPurchase()

            if (selnodexRepository.isPaid()) {
                mutableUiState.update {
                    PaywallState.Purchased
                }

                // Returning here skips the lines below, so after a paid result the loading flag
                // stays true and Timeout is never emitted.
                return@launch
            }
        }

        loadingState.value = false

        // Reached only when none of the 11 checks found a payment.
        mutableUiState.value = PaywallState.Purchase.Timeout
    }
}
