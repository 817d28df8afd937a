/*
 * Builds a plain AlertDialog, and opening it is itself the record. onCreateDialog sets the
 * prompted flag before the dialog is built, so the flag is set even if the user only closes it.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.fenromex.pdd.R

/**
 * The older main menu's rate prompt, on the app's rate-us flag: offered from the menu's second start
 * (its "app_start_count", which stops at 2) until the user has been prompted once (showing it marks
 * the prompt); its button opens the store page.
 */
class RateAppDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        repository(requireContext()).promptRateUs()
        // The close button has a null listener and still dismisses, since AlertDialog buttons
        // close the dialog. The store button reads the activity only when it is tapped.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_description)
            .setPositiveButton(R.string.rate_the_app) { _, _ -> AppIntents.openMarketPage(requireActivity()) }
            .setNegativeButton(R.string.close, null)
            .create()
    }

    companion object {
        /**
         * Builds a new repository over a new preference store on each call, so no state is held
         * here between calls.
         */
        private fun repository(context: Context): RateUsRepository =
            RateUsRepositoryImpl(RateUsProvider.createPreferenceStore(context))

        fun shouldShow(context: Context): Boolean =
            context.defaultPrefs.getInt("app_start_count", 0) >= 2 && !repository(context).isRateUsPrompted()
    }
}
