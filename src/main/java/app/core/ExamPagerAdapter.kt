/*
 * Supplies the ViewPager with question pages built as fragments that carry only their index. Each
 * page reads its question and any recorded answer from the activity's own adapter
 * (form.pagerAdapter), so the form must have that adapter set before pages are created. A tap on
 * an answer is checked against the shared answers list, coloured when the timer is hidden, and
 * then passed to the form, which owns the list.
 */
package app.core

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.fenromex.pdd.R
import org.fenromex.pdd.data.ExamType
import org.fenromex.pdd.data.Question
import org.fenromex.pdd.ui.RunExamForm

/**
 * The exam form's pages, one per question. [answers] is the form's list of answers (the answer's
 * number, -1 while unanswered), the same list the form fills.
 */
class ExamPagerAdapter(
    fm: FragmentManager,
    @JvmField var questions: Array<Question?>,
    val examMode: ExamType,
    @JvmField val answers: ArrayList<Int>,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * One page per slot of the questions array, including null slots.
     */
    override fun getCount() = questions.size

    /**
     * Only the index goes into the arguments, so a page that the state adapter restores rebuilds
     * from the adapter's current questions rather than from a stored copy.
     */
    override fun getItem(position: Int): Fragment =
        QuestionPage().apply { arguments = Bundle().apply { putInt("index", position) } }

    /** Rebuilt pages pick up questions added to the run. */
    override fun getItemPosition(item: Any) = POSITION_NONE

    /**
     * One question: its text and its answers. Tapping an answer gives it to the form, once; the
     * answer turns green when right, red when wrong (the right one then turns green).
     */
    class QuestionPage : Fragment() {
        /**
         * The host activity must be RunExamForm; any other host makes this cast throw.
         */
        private val form get() = requireActivity() as RunExamForm

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val index = requireArguments().getInt("index")
            // A null slot at this index throws here, so every slot a page is shown for must be
            // filled.
            val question = form.pagerAdapter.questions[index]!!
            val list = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            }
            list.addView(TextView(requireContext()).apply { text = question.text })
            val views = question.answers.map { answer ->
                TextView(requireContext()).apply {
                    text = answer.text
                    setPadding(0, 12.dpToPx(), 0, 12.dpToPx())
                    setTextColor(ContextCompat.getColor(context, R.color.mainTextColor))
                    list.addView(this)
                }
            }
            // The right answer is tested first, so choosing it leaves it green. For example, with
            // right answer 2 and chosen 3, answer 2 turns green, answer 3 red, and the others
            // transparent.
            fun mark(chosen: Int) {
                question.answers.forEachIndexed { i, answer ->
                    when (answer.number) {
                        question.rightAnswer -> views[i].setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.succeed))
                        chosen -> views[i].setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.failed))
                        else -> views[i].setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            }
            // A rebuilt page restores its colours from the answer already recorded; -1 means none.
            val given = form.pagerAdapter.answers[index]
            // While the timer is shown, no colours appear, so right and wrong stay hidden during a
            // timed run.
            if (given != -1 && !form.showTimer) mark(given)
            // The guard below ignores taps once answers[index] is no longer -1; it only holds
            // after the form has stored the answer.
            question.answers.forEachIndexed { i, answer ->
                views[i].setOnClickListener { view ->
                    if (form.pagerAdapter.answers[index] != -1) return@setOnClickListener
                    if (!form.showTimer) mark(answer.number)
                    // The answer count goes along with the tapped view and the answer's number.
                    form.onAnswerSelected(view, answer.number, question.answers.size)
                }
            }
            // The list is wrapped in a ScrollView so that long questions and answers scroll.
            return ScrollView(requireContext()).apply { addView(list) }
        }
    }
}
