/*
 * Lists every ticket of the question base with its best result and starts a run on tap. The list
 * is a scrolling view built in code and refilled in each onResume from the question index and
 * PaperRepository. A tap reads the stored range settings to choose between a whole-ticket run and
 * a ranged one.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.fenromex.pdd.R
import org.fenromex.pdd.data.ExamType
import org.fenromex.pdd.ui.RunExamForm

/**
 * The ticket chooser's ticket list: one row per ticket of the question base with its best result.
 * A tap runs the ticket in the exam form, whole or in the range the filter keeps.
 */
class PaperSelectPlainFragment : Fragment() {
    /**
     * Set in onCreateView, which always runs before onResume reads it.
     */
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on return, so a ticket's best result follows the run just made.
        list.removeAllViews()
        // Ticket numbers are question ids divided by 100, deduplicated and sorted, so each ticket
        // shows once in number order.
        val tickets = QuestionIndex.all(requireContext()).map { it.questionId / 100 }.distinct().sorted()
        tickets.forEach { ticket ->
            list.addView(TextView(requireContext()).apply {
                // The row string takes the ticket number and its best right-answer count as its
                // two arguments.
                text = getString(R.string.old_ticket_row, ticket, PaperRepository.getBest(context, ticket))
                setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
                setOnClickListener { startTicket(ticket) }
            })
        }
    }

    private fun startTicket(ticket: Int) {
        // Read at tap time, so a filter change applies to the next run without rebuilding the
        // list.
        val range = TicketSettings.create(getStorage(requireContext()))
        val intent = Intent(requireContext(), RunExamForm::class.java).putExtra("Paper", ticket)
        if (range.isFullTicket()) {
            intent.putExtra(AppAnalytics.getModeKey(), ExamType.PaperPlain.name)
        } else {
            // A partial range switches the mode to chosen questions and passes the first and last
            // question numbers.
            intent.putExtra(AppAnalytics.getModeKey(), ExamType.ChooseQuestions.name)
                .putExtra("start_index_number", range.rangeFrom)
                .putExtra("end_index_number", range.rangeTo)
        }
        startActivity(intent)
    }
}
