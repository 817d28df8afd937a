/*
 * Lets the user set a ticket's question range with two number pickers bounded 1..ticketSize and
 * filled in from the stored TicketSettings. On Yes the pair is saved in order and the chooser is
 * told through a broadcast limited to this package. No closes the dialog without saving.
 */
package app.core

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.fenromex.pdd.R

/**
 * The ticket chooser's range filter: the first and last question of a ticket to play. The range
 * is kept in the old forms' storage and announced to the chooser by its broadcast.
 */
class ChooseQuestionsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val storage = getStorage(requireContext())
        val range = TicketSettings.create(storage)
        val size = ExamConfig.ticketSize()
        fun picker(value: Int) = NumberPicker(requireContext()).apply { minValue = 1; maxValue = size; this.value = value }
        val from = picker(range.rangeFrom)
        val to = picker(range.rangeTo)
        val row = LinearLayout(requireContext()).apply { addView(from); addView(to) }
        // Saving through minOf and maxOf keeps from at or below to, so picking 8 in the first
        // picker and 3 in the second stores 3..8.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.old_range_title)
            .setView(row)
            .setPositiveButton(R.string.Yes) { _, _ ->
                storage.edit()
                    .putInt(TicketSettings.RANGE_FROM_KEY, minOf(from.value, to.value))
                    .putInt(TicketSettings.RANGE_TO_KEY, maxOf(from.value, to.value))
                    .apply()
                // The broadcast is sent after the edit is applied, and setPackage keeps it inside
                // this app.
                requireContext().sendBroadcast(Intent("ticket_filter_broadcast_receiver_action").setPackage(requireContext().packageName))
            }
            .setNegativeButton(R.string.No, null)
            .create()
    }
}
