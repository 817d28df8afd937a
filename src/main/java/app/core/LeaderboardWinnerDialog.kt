/*
 * Builds a plain alert with a title, text and a single close button. Because it is a fragment, the
 * framework recreates it after a configuration change.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/** The older main menu's note that the user won the leaderboard round. */
class LeaderboardWinnerDialog : DialogFragment() {
    /**
     * A null listener still dismisses the dialog on tap, which is AlertDialog's default for its
     * buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.leaderboard_winner_title)
            .setMessage(R.string.leaderboard_winner_text)
            .setPositiveButton(R.string.close, null)
            .create()
}
