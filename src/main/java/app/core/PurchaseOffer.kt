/*
 * Two entry points open the same purchase screen, told apart only by their EntrySource.
 */
package app.core

import android.app.Activity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

/** The app's purchase screen from the older screens' offers: the common one and the sale one. */
object PurchaseOffer {
    fun start(act: Activity, from: String) = BuyPremiumActivity.start(act, from, EntrySource.Common)
}

/**
 * The same call as PurchaseOffer, but with the sale source.
 */
object SpecialOffer {
    fun start(act: Activity, from: String) = BuyPremiumActivity.start(act, from, EntrySource.Sale)
}
