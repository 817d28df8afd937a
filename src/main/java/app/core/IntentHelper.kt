/*
 * Wraps three system intents: e-mail starts directly, dial goes through
 * AppIntents.startIntentSafely, and share opens a chooser titled with the given title.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** System intents of the older screens: mail, phone dialler and text sharing. */
object IntentHelper {
    /** Throws when no app handles e-mail; the caller tells the user. */
    fun sendEmail(activity: Activity, email: String) {
        // The address is put into the mailto URI as given, without encoding.
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    fun dial(activity: Activity, phone: String) {
        AppIntents.startIntentSafely(activity, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun shareText(activity: Activity, text: String, title: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
