// Stand-in for the Selnodex paywall SDK's UI listeners (com.selnodex.ui.listeners), not served by Maven Central.
package com.selnodex.ui.listeners

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selnodex.errors.SelnodexError
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexPurchaseResult
import com.selnodex.ui.SelnodexUI

/** Events of the paywall screen. */
interface SelnodexUiEventListener {
    fun onActionPerformed(action: SelnodexUI.Action, context: Context)

    /** Returns true when the failure was handled and the SDK should not retry. */
    fun onLoadingProductsFailure(error: SelnodexError, context: Context): Boolean

    fun onProductSelected(product: SelnodexPaywallProduct, context: Context)

    fun onPurchaseStarted(product: SelnodexPaywallProduct, context: Context)

    fun onPurchaseFinished(purchaseResult: SelnodexPurchaseResult, product: SelnodexPaywallProduct, context: Context)

    fun onPurchaseFailure(error: SelnodexError, product: SelnodexPaywallProduct, context: Context)

    fun onRenderingError(error: SelnodexError, context: Context)

    fun onRestoreStarted(context: Context)

    fun onRestoreSuccess(profile: SelnodexProfile, context: Context)

    fun onRestoreFailure(error: SelnodexError, context: Context)
}

/**
 * Default handling: Close finishes the hosting activity, OpenUrl opens the browser, a finished
 * (non-cancelled) purchase closes the paywall; everything else is ignored.
 */
open class SelnodexUiDefaultEventListener : SelnodexUiEventListener {
    override fun onActionPerformed(action: SelnodexUI.Action, context: Context) {
        when (action) {
            SelnodexUI.Action.Close -> (context as? Activity)?.onBackPressed()
            is SelnodexUI.Action.OpenUrl -> try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
            } catch (_: ActivityNotFoundException) {
            }
            is SelnodexUI.Action.Custom -> Unit
        }
    }

    override fun onLoadingProductsFailure(error: SelnodexError, context: Context): Boolean = false

    override fun onProductSelected(product: SelnodexPaywallProduct, context: Context) {}

    override fun onPurchaseStarted(product: SelnodexPaywallProduct, context: Context) {}

    override fun onPurchaseFinished(purchaseResult: SelnodexPurchaseResult, product: SelnodexPaywallProduct, context: Context) {
        if (purchaseResult !is SelnodexPurchaseResult.UserCanceled) (context as? Activity)?.onBackPressed()
    }

    override fun onPurchaseFailure(error: SelnodexError, product: SelnodexPaywallProduct, context: Context) {}

    override fun onRenderingError(error: SelnodexError, context: Context) {}

    override fun onRestoreStarted(context: Context) {}

    override fun onRestoreSuccess(profile: SelnodexProfile, context: Context) {}

    override fun onRestoreFailure(error: SelnodexError, context: Context) {}
}
