/*
 * Holds the state of a purchase screen: it loads the items that can be bought, tracks which one is
 * chosen, and checks after a purchase whether the license has become active. Screen state lives in
 * Compose mutable state behind read-only getters, so composables that read them recompose when it
 * changes. The activation outcome goes out through LiveData instead. Loading starts in init and
 * can be retried directly or through scheduleReload. Both license checks share the processing
 * flag, so while one runs the other returns at once.
 */
package org.fenromex.pdd.ui.screens.raystore.screens.buy

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.LicenseManager
import app.core.LicenseRequestParams
import app.core.RayStoreProduct
import app.core.RayStorePurchase
import app.core.RayStoreRepository
import app.core.RetrofitRequestError
import org.fenromex.pdd.ExamApp

class RayStoreBuyViewModel(
    private val app: Application,
    private val licenseManager: LicenseManager,
) : ViewModel() {
    private val purchases = mutableStateOf<List<RayStorePurchase>>(emptyList())
    private val selectedPurchase = mutableStateOf<RayStorePurchase?>(null)
    private val loading = mutableStateOf(false)
    private val errorMessage = mutableStateOf("")
    private val processing = mutableStateOf(false)
    private val waiting = mutableStateOf(false)
    /**
     * Starts false and only the license checks post to it; pollActivation only ever posts true.
     */
    private val activationResult = MutableLiveData(false)

    val activationResultLiveData: LiveData<Boolean>
        get() = activationResult

    val isWaiting: Boolean
        get() = waiting.value

    val isProcessing: Boolean
        get() = processing.value

    val purchasesList: List<RayStorePurchase>
        get() = purchases.value

    val error: String
        get() = errorMessage.value

    val isLoading: Boolean
        get() = loading.value

    val selected: RayStorePurchase?
        get() = selectedPurchase.value

    init {
        loadPurchases()
    }

    fun loadPurchases() {
        setLoading(true)
        setErrorMessage("")
        // One handler serves both API and other errors: it shows the error's own message, or a
        // fixed fallback text when that is null, and ends loading.
        val onApiError: (RetrofitRequestError) -> Unit = { error ->
            setErrorMessage(error.errorMessage() ?: "Ошибка, попробуйте еще раз")
            setLoading(false)
        }
        viewModelScope.launch(Dispatchers.Main) {
            // On success the filtered list replaces the old one, and the first item becomes the
            // selection, or null when nothing passes the filters.
            RayStoreRepository.getPurchases(
                app,
                viewModelScope,
                onSucceed = { response ->
                    setPurchases(
                        response.purchases
                            .filter { it.active }
                            .filter { it.abTestValue == null }
                            .filter {
                                // Drops items whose sku is "test" unless ExamApp.isDebug() returns
                                // true; with the filters above, only active items without an
                                // abTestValue remain.
                                it.sku != "test" || ExamApp.isDebug()
                            }.map { RayStoreProduct.fromResponse(it) },
                    )
                    setSelectedPurchase(purchasesList.firstOrNull())
                    setLoading(false)
                },
                onApiError = onApiError,
                onError = onApiError,
                onLogException = { message, throwable ->
                    Firebase.crashlytics.log(message)
                    Firebase.crashlytics.recordException(throwable)
                },
            )
        }
    }

    fun clearWaiting() {
        waiting.value = false
    }

    fun pollActivation() {
        // Returns at once if either license check is already running, so at most one check loop
        // runs at a time.
        if (isProcessing) return
        processing.value = true
        waiting.value = false
        viewModelScope.launch {
            // Re-check the license up to five times, two seconds apart
            repeat(5) {
                licenseManager.refreshLicense(
                    app,
                    LicenseRequestParams.create(),
                    onLogException = { message, throwable ->
                        Firebase.crashlytics.log(message)
                        Firebase.crashlytics.recordException(throwable)
                    },
                )
                // Waits after each refresh before reading the license state, so five tries add up
                // to at least ten seconds of waiting before giving up.
                delay(2000)
                if (licenseManager.isLicenseActive(needJustStartActivity = false)) {
                    waiting.value = false
                    processing.value = false
                    activationResult.postValue(true)
                    return@launch
                }
            }
            // All five checks found no active license, so this stops processing and sets waiting
            // for the UI; activationResult is left unchanged.
            processing.value = false
            waiting.value = true
        }
    }

    fun selectPurchase(purchase: RayStorePurchase) {
        setSelectedPurchase(purchase)
    }

    fun scheduleReload() {
        // Shows loading and clears the error right away, so the one-second delay already looks
        // like a reload; loadPurchases then sets both again.
        loading.value = true
        errorMessage.value = ""
        viewModelScope.launch {
            delay(1000)
            loadPurchases()
        }
    }

    fun verifyLicenseAfterDelay() {
        if (isProcessing) return
        processing.value = true
        waiting.value = false
        viewModelScope.launch {
            licenseManager.refreshLicense(
                app,
                LicenseRequestParams.create(),
                onLogException = { message, throwable ->
                    Firebase.crashlytics.log(message)
                    Firebase.crashlytics.recordException(throwable)
                },
            )
            delay(3000)
            waiting.value = false
            processing.value = false
            // Unlike pollActivation, this posts the result either way, so observers also receive
            // false when the license is still inactive after one refresh and three seconds.
            activationResult.postValue(licenseManager.isLicenseActive(needJustStartActivity = false))
        }
    }

    fun setWaiting(value: Boolean) {
        waiting.value = value
    }

    fun setProcessing(value: Boolean) {
        processing.value = value
    }

    fun setPurchases(value: List<RayStorePurchase>) {
        purchases.value = value
    }

    fun setSelectedPurchase(value: RayStorePurchase?) {
        selectedPurchase.value = value
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun setErrorMessage(value: String) {
        errorMessage.value = value
    }
}
