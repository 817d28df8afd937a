package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Sharing from the older screens through the system share sheet. */
object ShareHelper {
    /** A picture with its text. */
    fun shareImage(activity: Activity, image: Uri, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, image)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
