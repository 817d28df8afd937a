/*
 * userId reads the id through AppPreferencesFactory on every call. logUnmatched logs an error with
 * the purchase's SKUs and no throwable.
 */
package app.core

import android.content.Context
import com.android.billingclient.api.Purchase

/**
 * What the old billing module knows of the install: the user id its purchases are registered under
 * (the app's own, see [AppPreferencesFactory]), its log, and a note of a store purchase that matches
 * none of its products.
 */
object Diagnostics {
    fun userId(context: Context): String = AppPreferencesFactory.provide(context).userId

    fun logger(): Logger = Logger

    fun logUnmatched(purchase: Purchase) {
        Logger.e("Billing", "purchase of no known product: ${purchase.skus}", null)
    }
}
