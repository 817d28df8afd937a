package app.core

import android.app.Activity
import android.content.Intent
import androidx.core.net.toUri

/**
 * Builds and sends a support e-mail: [l] starts it for an activity, [p] sets the recipient, [o]
 * the subject, [d] the body, and [m] opens the mail app. [m] answers false when no app handles
 * mailto links, so the caller can tell the user.
 */
class zm2 private constructor(private val activity: Activity) {
    private var to: String = ""
    private var subject: String = ""
    private var body: String = ""

    companion object {
        fun l(activity: Activity): zm2 = zm2(activity)
    }

    fun p(address: String): zm2 = apply { to = address }

    fun o(text: String): zm2 = apply { subject = text }

    fun d(text: String): zm2 = apply { body = text }

    fun m(): Boolean {
        val intent = Intent(Intent.ACTION_SENDTO, "mailto:".toUri()).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        if (intent.resolveActivity(activity.packageManager) == null) return false
        activity.startActivity(intent)
        return true
    }
}
