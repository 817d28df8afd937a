/*
 * Extends IBilling with LiveData streams of subscription and in-app statuses, plus a nullable
 * lookup of a purchase description by product and sku.
 */
package ru.fenromex.analytics.purchases

import androidx.lifecycle.LiveData
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.PurchaseDescription
import ru.fenromex.analytics.purchases.data.SubscriptionStatus

interface IBillingInternal : IBilling {
    fun getSubscriptions(): LiveData<List<SubscriptionStatus>>

    fun getInApps(): LiveData<List<InAppStatus>>

    fun getPurchaseDescription(
        product: String,
        sku: String
    ): PurchaseDescription?
}
