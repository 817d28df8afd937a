package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/**
 * The info dialog of the choose-test screen (its top bar's info button, offered only where
 * FeatureFlags.isInfoDialogEnabled): what the tickets, topics and modes tabs hold.
 */
class InfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_test_info_title)
            .setMessage(R.string.choose_test_info_message)
            .setPositiveButton(R.string.close) { _, _ -> dismiss() }
            .create()
}
