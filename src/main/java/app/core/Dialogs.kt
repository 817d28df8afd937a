/*
 * Wraps MaterialAlertDialogBuilder for a two-button prompt. Only the action button calls back, and
 * cancel just dismisses.
 */
package app.core

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Dialogs of the older screens. */
object Dialogs {
    /** A message with one action button that runs [onAction], and a close button. */
    fun showDialog(activity: Activity, title: String, message: String, actionText: String, onAction: () -> Unit) {
        // This is not a DialogFragment, so the dialog is gone after a rotation and its onAction
        // can no longer run.
        MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(actionText) { _, _ -> onAction() }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
