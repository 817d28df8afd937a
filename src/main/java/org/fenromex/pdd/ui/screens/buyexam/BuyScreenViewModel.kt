/*
 * Holds Compose-observable state for a purchase screen: the purchase options loaded once at
 * construction and the option currently selected.
 */
package org.fenromex.pdd.ui.screens.buyexam

import android.app.Application

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import app.core.AvailablePurchasesManager
import app.core.LicenseManager
import app.core.PurchaseOption

class BuyScreenViewModel(
    app: Application,
    availablePurchasesManager: AvailablePurchasesManager,
    licenseManager: LicenseManager
) : ViewModel() {
    var selectedItem by mutableStateOf<PurchaseOption?>(null)
    var products by mutableStateOf(listOf<PurchaseOption>())

    init {
        // Options are fetched only here, so the list does not refresh while this ViewModel lives;
        // an empty result leaves selectedItem null.
        products = availablePurchasesManager.getAvailablePurchases(app, false, licenseManager.getLicenseId())
        // Preselect the first available option
        selectedItem = products.firstOrNull()
    }
}
