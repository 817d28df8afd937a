/*
 * Callers check shouldShow before showing the dialog, and onCreateDialog sets the flag that closes
 * that gate for good.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/**
 * The older main menu's leaderboards intro: offered once, after the user's first completed test
 * (showing it marks it shown).
 */
class LeaderboardsIntroDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The flag is written when the dialog is built, not when it is closed, so a dialog that is
        // dismissed or rotated away still counts as shown. Recreation writes the same true again.
        requireContext().defaultPrefs.edit { putBoolean(SHOWN_KEY, true) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.leaderboards_intro_title)
            .setMessage(R.string.leaderboards_intro_text)
            .setPositiveButton(R.string.close, null)
            .create()
    }

    companion object {
        private const val SHOWN_KEY = "leaderboards_intro_shown"

        /**
         * Both conditions must hold: the flag is unset and there is at least one complete test.
         * For example, flag false with countCompleteTests 0 gives false; after one complete test
         * it gives true.
         */
        fun shouldShow(context: Context, statistics: StatisticsRepository): Boolean =
            !context.defaultPrefs.getBoolean(SHOWN_KEY, false) && statistics.countCompleteTests() > 0
    }
}
