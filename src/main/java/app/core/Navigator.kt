/*
 * Turns about-screen actions into intents or helper calls on the given activity; the link
 * constants stay private to this object.
 */
package app.core

import android.app.Activity
import android.content.Intent
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

/**
 * Where the old about screen's links lead: the in-app browser, the store page, the share sheet and
 * the app's social pages.
 */
object Navigator {
    private const val VK_GROUP_URL = "https://vk.com/example.page"
    private const val FB_GROUP_URL = "https://www.facebook.com/example.page"

    /**
     * BrowserActivity.start takes the title before the url, the reverse of this function's
     * parameter order.
     */
    fun openWebPage(activity: Activity, url: String, title: String, tag: String) =
        BrowserActivity.start(activity, title, url, tag)

    fun rateApp(activity: Activity) = AppIntents.openMarketPage(activity)

    /** The system share sheet with the app's store link. */
    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        // A null chooser title leaves the system's default heading; the chooser offers every app
        // that accepts plain text.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun openVkGroup(activity: Activity) = AppIntents.openLink(activity, VK_GROUP_URL)

    fun openFbGroup(activity: Activity) = AppIntents.openLink(activity, FB_GROUP_URL)
}
