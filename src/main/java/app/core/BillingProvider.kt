package app.core

import ru.fenromex.analytics.purchases.IBilling

/**
 * Holds the app's billing for the older screens ([current] is set by whoever builds the billing
 * client); [billing] throws while there is none.
 */
class BillingProvider {
    var current: IBilling? = null

    fun billing(): IBilling = current ?: throw IllegalStateException("billing is not set up")

    companion object {
        @JvmField
        val instance = BillingProvider()

        fun billing(): IBilling = instance.billing()
    }
}
