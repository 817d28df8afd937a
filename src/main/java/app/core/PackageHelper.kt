/*
 * Wraps platform intents and the shared AppIntents helpers so older screens can open links, the
 * dialer, messages, maps and store pages. Each method builds or delegates one intent and starts it
 * at once; nothing is kept between calls.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager

/**
 * Links to other apps and pages, as the old screens call them.
 */
object PackageHelper {
    /** Whether an app with this package id is installed on the device. */
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            // Flags 0 asks only for the basic entry; the lookup throwing is what signals that the
            // package is absent.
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
            // The title is passed twice, once for each of the two text arguments the browser
            // fallback takes.
            AppIntents.openLinkOrBrowser(activity, url, title, title)
        } else {
            AppIntents.openLink(activity, url)
        }
    }

    /** Opens the dialer on [fullPhone], or on [code] and [phone] joined when no full number is given. */
    fun dial(context: Context, fullPhone: String, code: String?, phone: String) {
        // A blank full number falls back to the parts: code "+1" and phone "5550100" give
        // "+15550100"; a null code adds nothing.
        val number = fullPhone.ifBlank { code.orEmpty() + phone }
        // ACTION_DIAL only fills in the number; the user still places the call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    /** Opens a message to [fullPhone] in the messaging app. */
    fun openMessenger(context: Context, fullPhone: String) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$fullPhone")))
    }

    /** Opens [address] in the maps / navigation app. */
    fun openNavigator(context: Context, address: String) {
        // The 0,0 coordinates with a q query make the maps app search for the address; encoding
        // keeps spaces and commas from breaking the URI.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))
    }

    /** The older profile's store links: this app's page, and the developer's app (or the offer to install it). */
    fun openAppPage(act: Activity) = AppIntents.openMarketPage(act)

    fun openDeveloperPage(act: Activity) = AppIntents.openFenroMexApp(act, null, true)
}
