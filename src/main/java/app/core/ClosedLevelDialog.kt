/*
 * A fixed alert with a title, a message and one OK button; it takes no arguments and returns no
 * result.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.fenromex.pdd.R

/** Tells that a locked level of the words game opens with premium. */
class ClosedLevelDialog : DialogFragment() {
    /**
     * The OK button has a null listener, so a tap only dismisses the dialog. The dialog is rebuilt
     * whenever the fragment creates it again.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.words_game_closed_level_title)
            .setMessage(R.string.words_game_closed_level_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
