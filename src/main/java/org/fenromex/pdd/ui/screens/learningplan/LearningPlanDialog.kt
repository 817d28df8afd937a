/*
 * A yes/no dialog fragment: onCreateDialog builds an AlertDialog from string resources, and the
 * companion show hands a new instance to DialogHelper.
 */
package org.fenromex.pdd.ui.screens.learningplan

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.DialogHelper
import app.core.Route
import org.fenromex.pdd.R

/** Asks whether to set up a learning plan; yes opens the plan's setup from its first step. */
class LearningPlanDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.old_plan_dialog_title)
            .setMessage(R.string.old_plan_dialog_message)
            .setPositiveButton(R.string.old_start_plan) { _, _ ->
                LearningPlanSetupActivity.start(requireActivity(), Route.Benefits, "leaderboard")
            }
            .setNegativeButton(R.string.close) { _, _ -> dismiss() }
            .create()

    companion object {
        fun show(activity: FragmentActivity) = DialogHelper.show(activity, LearningPlanDialog())
    }
}
