/*
 * A dialog fragment shows the note and a static check decides whether to offer it; the dialog
 * records itself as shown in the default preferences, which the check reads back.
 */
package app.core

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/** The league table's one-time note that premium can be tried. */
class TrialBannerDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Marked shown before the dialog appears, so leaving it any way, even by back, still
        // counts.
        requireContext().defaultPrefs.edit { putBoolean(SHOWN_KEY, true) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.old_trial_banner_title)
            .setMessage(R.string.old_trial_banner_message)
            .setPositiveButton(R.string.close) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val SHOWN_KEY = "pref_trial_banner_shown"

        /** Offered once, to a user without premium who has finished a test. */
        fun doesTrialAllowShowBanner(prefs: SharedPreferences, statistics: StatisticsRepository, isLicensed: Boolean): Boolean =
            !isLicensed && !prefs.getBoolean(SHOWN_KEY, false) && statistics.countCompleteTests() > 0
    }
}
