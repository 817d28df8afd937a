/*
 * Launches share intents from an Activity: a PNG with text through the chooser, an SMS invite to
 * one number, or a dialog that offers a contact picker or a text share. Invite texts come from
 * remote config shareSettings. Results of the two for-result calls return to the calling activity
 * under the request codes below.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.fenromex.pdd.R
import org.fenromex.pdd.data.ShareProgramItem

/** Sharing from the older screens through the system share sheet, messages and contacts. */
object ShareHelper {
    /** Request code of the contact picked to invite (ActivityShareFriends reads it). */
    private const val PICK_CONTACT_TO_INVITE = 1

    /** Request code of a sent invitation, after which the friend counts as invited. */
    private const val INVITE_SENT = 3

    /** A picture with its text. */
    fun shareImage(activity: Activity, image: Uri, text: String) {
        // The read grant lets the receiving app open the image URI.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, image)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null title leaves the chooser's default heading.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** Invites a friend by text message: the app's share text with its message link. */
    @JvmStatic
    fun sendInvite(activity: Activity, program: ShareProgramItem?, name: String, phone: String) {
        val share = activity.getExamApp().remoteConfig.get().shareSettings
        // One random social text plus smsLink, with blank parts dropped: no texts and smsLink "x"
        // give "x", and both blank give an empty message.
        val text = listOf(share.shareSocialTexts.randomOrNull().orEmpty(), share.smsLink).filter { it.isNotBlank() }.joinToString(" ")
        // The smsto: URI addresses the message to phone, and the sms_body extra pre-fills its
        // text.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).putExtra("sms_body", text)
        activity.startActivityForResult(intent, INVITE_SENT)
    }

    /** Lets the user invite a friend from the contacts or share the app's link anywhere. */
    @JvmStatic
    fun showShareDialog(activity: Activity) {
        val share = activity.getExamApp().remoteConfig.get().shareSettings
        MaterialAlertDialogBuilder(activity)
            .setItems(arrayOf(activity.getString(R.string.share_invite_contact), activity.getString(R.string.share_link))) { _, which ->
                if (which == 0) {
                    // Item 0 opens a picker of phone-number rows; its result comes back under
                    // PICK_CONTACT_TO_INVITE.
                    activity.startActivityForResult(
                        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT_TO_INVITE,
                    )
                } else {
                    // Same text rule as the invite, but with othersLink.
                    val text = listOf(share.shareSocialTexts.randomOrNull().orEmpty(), share.othersLink).filter { it.isNotBlank() }.joinToString(" ")
                    activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
                }
            }
            .show()
    }
}
