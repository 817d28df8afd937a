/*
 * Feeds the answers form's pager. For each position it creates an AnswerPage and passes it that
 * question and the user's answer as arguments, which lets the pager recreate a page after saving
 * its state. The page builds its views in code: a padded vertical list with the question text, one
 * row per answer, a note when nothing was answered, and the comment, all inside a ScrollView. Only
 * the current page is resumed.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.fenromex.pdd.R
import org.fenromex.pdd.data.Question

/** The answers form's pages: each question with the user's answer and the right one. */
class AnswersPagerAdapter(
    fm: FragmentManager,
    private val questions: Array<Question?>,
    private val userAnswers: ArrayList<Int>,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * userAnswers needs at least as many entries as questions, or getItem fails on the index.
     */
    override fun getCount() = questions.size

    override fun getItem(position: Int): Fragment = AnswerPage().apply {
        arguments = Bundle().apply {
            // The array allows null questions, but the page requires one, so a null here makes the
            // page throw when it is created.
            putParcelable("question", questions[position])
            putInt("answer", userAnswers[position])
        }
    }

    /**
     * The right answer is green; a wrong answer given is red and marked as the user's. The
     * question's comment follows.
     */
    class AnswerPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val question = BundleCompat.getParcelable(requireArguments(), "question", Question::class.java)!!
            val given = requireArguments().getInt("answer")
            val list = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            }
            list.addView(TextView(requireContext()).apply { text = question.text })
            question.answers.forEach { answer ->
                list.addView(TextView(requireContext()).apply {
                    // Example: with rightAnswer 2 and a given answer of 3, row 3 gets the
                    // your-wrong text and the failed colour, and row 2 the succeed colour. With a
                    // given answer of 2, only row 2 is coloured, green, because the right-answer
                    // branch is checked first.
                    text = if (answer.number == given && given != question.rightAnswer)
                        getString(R.string.old_answers_your_wrong, answer.text) else answer.text
                    setPadding(0, 12.dpToPx(), 0, 12.dpToPx())
                    setTextColor(ContextCompat.getColor(context, R.color.mainTextColor))
                    when (answer.number) {
                        question.rightAnswer -> setBackgroundColor(ContextCompat.getColor(context, R.color.succeed))
                        given -> setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
                    }
                })
            }
            // -1 means no answer was given. In that case no row is red, and a note follows the
            // answers.
            if (given == -1) list.addView(TextView(requireContext()).apply { setText(R.string.old_answers_not_answered) })
            question.comment?.let { comment -> list.addView(TextView(requireContext()).apply { text = comment }) }
            return ScrollView(requireContext()).apply { addView(list) }
        }
    }
}
