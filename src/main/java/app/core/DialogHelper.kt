/*
 * Two helpers for older screens: a one-button message built with MaterialAlertDialogBuilder, and a
 * DialogFragment shown through showDialog.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogHelper {
    /** A message with its title and an OK button. */
    fun showMessage(activity: AppCompatActivity, titleRes: Int, messageRes: Int) {
        // OK only dismisses the dialog, with no callback. This plain dialog is not kept across
        // configuration changes.
        MaterialAlertDialogBuilder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Shows [dialog] over [activity] (the older league table's dialogs). */
    fun show(activity: FragmentActivity, dialog: DialogFragment) = showDialog(dialog, activity)
}
