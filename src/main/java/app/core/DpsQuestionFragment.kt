/*
 * Builds the question view in code. The layout supplies the question text, the answers container,
 * the comment and the next button, and one Button per answer is created and added. All answer
 * handling lives in the click listener, while scoring and moving on are left to the
 * ActivityDpsTest host.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.fenromex.pdd.R
import org.fenromex.pdd.data.items.KoapQuestionItem
import org.fenromex.pdd.ui.activities.ActivityDpsTest

/**
 * One question of the patrol-stop test (argument "dps_test_question"). The first tapped answer is
 * final: it and the right answer are coloured, a right one counts in the host's score, then the
 * comment with its KoAP article and the next-question button show.
 */
class DpsQuestionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dps_question, container, false)
        @Suppress("DEPRECATION")
        val question = requireArguments().getParcelable<KoapQuestionItem>("dps_test_question")!!
        // The cast throws if the fragment is attached to any other activity.
        val host = requireActivity() as ActivityDpsTest
        val answers = view.findViewById<LinearLayout>(R.id.answersContainer)
        val comment = view.findViewById<TextView>(R.id.commentText)
        val next = view.findViewById<Button>(R.id.nextButton)
        view.findViewById<TextView>(R.id.questionText).text = question.question
        // Answer index i is also the button's child index, because buttons are added in answer
        // order; the listener relies on this when it calls getChildAt(question.correct).
        val buttons = question.answers.mapIndexed { i, text ->
            Button(requireContext()).also { b ->
                b.text = text
                b.setOnClickListener {
                    // Disabling every child on the first tap makes that answer final.
                    answers.forEachButton { it.isEnabled = false }
                    if (i == question.correct) host.incrementRightAnswers()
                    else b.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.failed))
                    // The correct button is coloured in both cases, so a wrong tap shows the
                    // failed colour on the tapped button and the succeed colour on the right one.
                    answers.getChildAt(question.correct)
                        .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.succeed))
                    // Null or empty parts are dropped before joining: a comment with no koap text
                    // shows the comment alone, and when both are present they appear on two lines.
                    comment.text = listOf(question.comment, question.koap).filter { !it.isNullOrEmpty() }.joinToString("\n")
                    comment.visibility = View.VISIBLE
                    next.visibility = View.VISIBLE
                }
            }
        }
        buttons.forEach { answers.addView(it) }
        next.setOnClickListener { host.showNextQuestion() }
        return view
    }

    private fun LinearLayout.forEachButton(action: (View) -> Unit) {
        for (i in 0 until childCount) action(getChildAt(i))
    }
}
