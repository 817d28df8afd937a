package app.core

import android.content.Context

/**
 * Checks the old screens call.
 */
object Utils {
    /** Package id of the ad-free app that the remove-ads screen offers in the store. */
    private const val AD_FREE_APP_PACKAGE = "org.fenromex"

    /** Ads count as removed once the ad-free app from the remove-ads offer is installed. */
    @JvmStatic
    fun isAdsRemoved(context: Context): Boolean = PackageHelper.isAppInstalled(context, AD_FREE_APP_PACKAGE)
}
