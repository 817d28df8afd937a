/*
 * Shows a one-button alert whose title and text come from resources; the button has a null
 * listener, so tapping it only dismisses the dialog.
 */
package app.core

import android.content.Context
import androidx.appcompat.app.AlertDialog
import org.fenromex.pdd.R

/** The message the server params switch on for the older main menu (their "enableDialog" key). */
class ServerDialog(private val context: Context) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.server_dialog_title)
            .setMessage(R.string.server_dialog_text)
            .setPositiveButton(R.string.close, null)
            .show()
    }
}
