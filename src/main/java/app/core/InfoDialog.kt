/*
 * Shows the choose-test info text in two ways. As a DialogFragment, the fragment manager
 * re-creates it after rotation. create() instead returns a plain Dialog and records in default
 * preferences that the info was shown. Only create() writes that flag; showing the fragment leaves
 * wasShown false.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/**
 * The info dialog of the choose-test screen (its top bar's info button, offered only where
 * FeatureFlags.isInfoDialogEnabled): what the tickets, topics and modes tabs hold.
 */
class InfoDialog : DialogFragment() {
    /**
     * The close button dismisses the fragment itself, which also removes it from the fragment
     * manager.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_test_info_title)
            .setMessage(R.string.choose_test_info_message)
            .setPositiveButton(R.string.close) { _, _ -> dismiss() }
            .create()

    companion object {
        private const val SHOWN_KEY = "info_dialog_shown"

        /** Whether the older main menu has shown this info once already. */
        fun wasShown(context: Context): Boolean = context.defaultPrefs.getBoolean(SHOWN_KEY, false)

        /** The same info as a plain dialog, as the older main menu shows it once (marked shown here). */
        fun create(activity: Activity): Dialog {
            // The flag is written before the dialog is shown, so a dialog that is built but never
            // shown still counts as shown.
            activity.defaultPrefs.edit { putBoolean(SHOWN_KEY, true) }
            return AlertDialog.Builder(activity)
                .setTitle(R.string.choose_test_info_title)
                .setMessage(R.string.choose_test_info_message)
                .setPositiveButton(R.string.close, null)
                .create()
        }
    }
}
