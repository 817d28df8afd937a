package app.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Links to other apps and pages, as the old screens call them.
 */
object PackageHelper {
    /** Whether an app with this package id is installed on the device. */
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Opens [url] in the app that handles it. With [inAppFallback] a link nothing handles opens in
     * the in-app browser under [title]; without it the user only sees a "failed" toast.
     */
    fun openUrl(activity: Activity, url: String, title: String, inAppFallback: Boolean) {
        if (inAppFallback) {
            AppIntents.openLinkOrBrowser(activity, url, title, title)
        } else {
            AppIntents.openLink(activity, url)
        }
    }

    /** The older profile's store links: this app's page, and the developer's app (or the offer to install it). */
    fun openAppPage(act: Activity) = AppIntents.openMarketPage(act)

    fun openDeveloperPage(act: Activity) = AppIntents.openFenroMexApp(act, null, true)
}
