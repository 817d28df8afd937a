/*
 * Builds the mail through the zm2 call chain and shows a toast when that chain's final call
 * returns false.
 */
package app.core

import android.app.Activity
import android.os.Build
import android.widget.Toast

/**
 * Mails the developers (the app's support address) the user's [message] with their analytics id
 * and leaderboard name; a device without a mail app gets a toast.
 */
fun sendDeveloperMail(activity: Activity, message: String, userId: String, displayName: String) {
    // The body is the fixed lead text, then the user's message, then the id, name and SDK level
    // after blank lines, giving the recipient the account and device context.
    val sent = zm2.l(activity)
        .p("support@vendor.example")
        .o("${activity.getString(StringResources.emailSubject)} 4.9.7.6 - Android")
        .d(
            activity.getString(StringResources.emailBody) + message +
                "\n\n\nId: $userId\nName: $displayName\nAndroid SDK: ${Build.VERSION.SDK_INT}",
        ).m()
    if (!sent) Toast.makeText(activity, StringResources.actionFailed, Toast.LENGTH_SHORT).show()
}
