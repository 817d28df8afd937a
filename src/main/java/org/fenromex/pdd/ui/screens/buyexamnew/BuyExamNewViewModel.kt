/*
 * Holds the state of a purchase-choice screen: the list of purchase options, the selected option
 * and any error message, plus actions to buy, select or re-check the license. Outside test builds,
 * loadAvailablePurchases fills the list at once from availablePurchasesManager. In test builds it
 * raises a loading flag and starts a RayStoreRepository request in a coroutine, whose callbacks
 * handlePurchases or onError fill uiState and lower the flag. combinedResult merges that loading
 * flag with the license LiveData. Each state change goes through updateUiState, which swaps in a
 * whole new copy.
 */
package org.fenromex.pdd.ui.screens.buyexamnew

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.ray_store.repository.RayStoreGetPurchasesResponse
import kotlinx.coroutines.launch
import app.core.Analytics
import app.core.AvailablePurchase
import app.core.AvailablePurchasesManager
import app.core.BuildFlags
import app.core.BuyExamUiState
import app.core.LicenseManager
import app.core.RayStoreRepository
import app.core.RetrofitRequestError
import app.core.PurchaseMapper
import app.core.PurchaseType
import org.fenromex.pdd.ExamApp
import ru.fenromex.analytics.purchases.ui.ProductsViewModel

class BuyExamNewViewModel(
    private val app: Application,
    private val licenseManager: LicenseManager,
    private val availablePurchasesManager: AvailablePurchasesManager
) : ViewModel() {

    /**
     * Compose state that only this class may replace, so screens reading it recompose on each
     * replacement.
     */
    var uiState by mutableStateOf(BuyExamUiState(purchases = emptyList()))
        private set

    /**
     * Emits the latest value from either the loading flag or the license source, not a combination
     * of the two.
     */
    val combinedResult = MediatorLiveData<Boolean>()
    private var loadingLiveData = MutableLiveData(false)

    init {
        observeSources()
    }

    fun loadAvailablePurchases(
        requiredPurchaseTypes: List<PurchaseType>, selectedPurchaseType: PurchaseType
    ) {
        // Clears any earlier error before loading, so an old failure is not shown next to new
        // results.
        updateUiState(
            uiState.copy(
                errorMessage = null
            )
        )
        if (!BuildFlags.isTestBuild()) {
            val loaded = availablePurchasesManager.loadPurchases(
                app, licenseManager.getLicenseId(), requiredPurchaseTypes
            )
            // selectedPurchase becomes null when no loaded item has the requested type.
            updateUiState(
                uiState.copy(
                    purchases = loaded,
                    selectedPurchase = loaded.firstOrNull { it.product.type == selectedPurchaseType }
                )
            )
        } else {
            loadingLiveData.postValue(true)

            viewModelScope.launch {
                // Both failure callbacks go to onError, so either kind of failure shows a message
                // and stops loading.
                RayStoreRepository.getPurchases(
                    app,
                    viewModelScope,
                    this@BuyExamNewViewModel::handlePurchases,
                    this@BuyExamNewViewModel::onError,
                    this@BuyExamNewViewModel::onError,
                    PathErrorLogger
                )
            }
        }
    }

    private fun handlePurchases(response: RayStoreGetPurchasesResponse) {
        // Keeps only active items with no A/B test value. For example, an active item with sku
        // "test" survives only when ExamApp.isDebug() is true.
        val purchases = response.purchases
            .filter {
                // products with the "test" sku are shown only to debug users
                ((it.active
                        && it.abTestValue == null
                        && ((it.sku != "test") || ExamApp.isDebug())))
            }
            .map {
                PurchaseMapper.map(it)
            }

        updateUiState(
            uiState.copy(
                purchases = purchases
            )
        )

        // This must run after the previous update because it reads the purchases just stored. For
        // [A inactive, B active] it picks B, with none active it picks A, and for an empty list it
        // picks null.
        updateUiState(
            uiState.copy(
                // prefer the active purchase, otherwise the first one
                selectedPurchase = uiState.purchases.firstOrNull { purchaseItem -> purchaseItem.isActive }
                    ?: uiState.purchases.firstOrNull()
            )
        )

        loadingLiveData.postValue(false)
    }

    private fun onError(response: RetrofitRequestError) {
        // Falls back to a fixed text when the error carries no message of its own.
        updateUiState(
            uiState.copy(
                errorMessage = response.errorMessage
                    ?: "Ошибка, попробуйте еще раз"
            )
        )

        loadingLiveData.postValue(false)
    }

    fun startPurchase(
        productsViewModel: ProductsViewModel,
        from: String,
        onError: (RetrofitRequestError) -> Unit
    ) {
        // Does nothing when no purchase is selected. Otherwise analytics is logged after the
        // purchase call returns.
        uiState.selectedPurchase?.let {
            licenseManager.purchase(it.product, productsViewModel, from, onError)
            Analytics.logPurchaseBuyForClicked(from, it.product.type.code)
        }
    }

    fun selectPurchase(from: String, purchase: AvailablePurchase) {
        updateUiState(
            uiState.copy(
                selectedPurchase = purchase
            )
        )
        Analytics.logPurchaseTypeClicked(from, purchase.product.type.code)
    }

    fun refreshPurchases(from: String) {
        licenseManager.checkLicense(
            app,
            BuildFlags.isTestBuild(),
            ExceptionLogger
        )
        Analytics.logPurchaseRestoreClicked(from)
    }

    private fun updateUiState(newState: BuyExamUiState) {
        uiState = newState
    }

    private fun observeSources() {
        // postValue may merge rapid updates, so observers can see only the last of several quick
        // changes.
        combinedResult.addSource(loadingLiveData) { combinedResult.postValue(it) }
        combinedResult.addSource(licenseManager.observeLicense()) { combinedResult.postValue(it) }
    }

}
