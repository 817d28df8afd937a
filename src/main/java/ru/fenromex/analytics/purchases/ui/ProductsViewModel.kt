/*
 * Exposes the current billing's state as LiveData for one screen. Billing is looked up once, when
 * each property is built, so a later change of the provider's billing does not reach an existing
 * view model. buy, by contrast, reads billing at call time.
 */
package ru.fenromex.analytics.purchases.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.BillingError
import app.core.BillingProvider
import app.core.PurchaseParams
import ru.fenromex.analytics.purchases.IBillingInternal
import ru.fenromex.analytics.purchases.data.ProductStatus

/**
 * Product state of an older purchase screen, read from the app's billing: the status of each
 * product, loading, and the one-off events of a purchase (launch the store's flow, success, a
 * purchase the back-end could not register). Without billing nothing is loaded or owned.
 */
class ProductsViewModel : ViewModel() {
    private val billing get() = BillingProvider.instance.current

    /** Taken again each time the billing's lists of what the user owns change. */
    val products: LiveData<HashMap<String, ProductStatus>> =
        MediatorLiveData(HashMap(billing?.getProductsStatus() ?: emptyMap())).apply {
            (billing as? IBillingInternal)?.let { owned ->
                addSource(owned.getInApps()) { value = HashMap(owned.getProductsStatus()) }
                // Both sources copy the whole status map again, so observers get a new map object.
                // No sources are added when billing is not an IBillingInternal, and then the map
                // keeps its first value.
                addSource(owned.getSubscriptions()) { value = HashMap(owned.getProductsStatus()) }
            }
        }

    /**
     * Taken once at construction; with no billing it is a constant false.
     */
    val loading: LiveData<Boolean> = billing?.getLoading() ?: MutableLiveData(false)

    val buyLaunchEvent = SingleLiveEvent<PurchaseParams>()

    val buySuccessEvent = SingleLiveEvent<String>()

    val purchaseRegistrationFailEvent: LiveData<BillingError> =
        billing?.getPurchaseRegistrationFailEvent() ?: SingleLiveEvent()

    /** Asks the screen to launch the store's purchase flow for [sku] (nothing without billing). */
    fun buy(sku: String, from: String) {
        // A throw from getDetails ends the call with no event, just as missing billing does.
        val details = billing?.let { runCatching { it.getDetails(sku) }.getOrNull() } ?: return
        // Uses value, not postValue, so buy must be called on the main thread.
        buyLaunchEvent.value = PurchaseParams(details)
    }
}
