/*
 * init must run before anything calls billing(), which otherwise throws IllegalStateException.
 * Java reaches the shared instance as BillingProvider.instance. The companion's billing() reads
 * that instance's current, and a separately built BillingProvider has its own, empty current.
 */
package app.core

import android.app.Application
import ru.fenromex.analytics.purchases.BillingImpl
import ru.fenromex.analytics.purchases.IBilling

/**
 * Holds the app's billing for the older screens ([current] is built by [init] at the app's start);
 * [billing] throws while there is none.
 */
class BillingProvider {
    var current: IBilling? = null

    fun billing(): IBilling = current ?: throw IllegalStateException("billing is not set up")

    /**
     * Builds the app's billing at start: the old module on the Play Billing client, selling
     * [ProductCatalog]'s products and syncing what the user owns with the billing back end. Once per
     * process, as the module's parts are (a second start keeps the first).
     */
    fun init(app: Application, appVersion: Long) {
        if (current == null) {
            // The products map has a single entry, the full-version SKU mapped to
            // ProductCatalog.products; appVersion is passed on as given.
            current = BillingImpl(app, mapOf(ProductCatalog.Skus.fullVersion to ProductCatalog.products), true, BACKEND_URL, appVersion)
        }
    }

    companion object {
        @JvmField
        val instance = BillingProvider()

        /** The billing back end; the `pdd.billing.url` setting points the module at another host. */
        const val BACKEND_URL = "https://billing.example/"

        fun billing(): IBilling = instance.billing()
    }
}
