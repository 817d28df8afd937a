/*
 * Builds one page per question in the list. At each bind it chooses a read-only page or a playable
 * one by whether the owning fragment is the game screen. Answer buttons are created in code at
 * each bind, so nothing from a recycled page's buttons carries over. In the game, a click locks
 * the page, asks the quiz for the result of the chosen index and passes that result to the game
 * fragment.
 */
package app.core

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import org.fenromex.pdd.R
import org.fenromex.pdd.data.QuizQuestion
import org.fenromex.pdd.ui.activities.ActivityQuiz
import org.fenromex.pdd.ui.fragments.QuizGameFragment

/**
 * Pages of the quiz's questions: the question (with its picture) and its answers. In the game an
 * answer is recorded by the quiz and reported to the game screen; on any other screen the page shows
 * the question with its right answer marked, read only.
 */
class QuizPagerAdapter(
    private val questions: List<QuizQuestion>,
    private val fragment: Fragment,
) : RecyclerView.Adapter<QuizPagerAdapter.Page>() {

    class Page(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page =
        Page(LayoutInflater.from(parent.context).inflate(R.layout.quiz_page, parent, false).apply {
            // The page fills its parent in both directions, whatever the inflated layout set.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: Page, position: Int) {
        val question = questions[position]
        val view = holder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.quizQuestionText).text = question.text
        view.findViewById<ImageView>(R.id.quizQuestionImage).apply {
            val path = question.imagePath
            visibility = if (path == null) View.GONE else View.VISIBLE
            // A missing asset or an undecodable image leaves a null bitmap: the image view stays
            // visible but empty.
            if (path != null) setImageBitmap(runCatching { context.assets.open(path).use(BitmapFactory::decodeStream) }.getOrNull())
        }
        val answers = view.findViewById<LinearLayout>(R.id.quizAnswers)
        // Holders are reused, so the previous question's buttons must be removed before this one's
        // are added, or they would pile up.
        answers.removeAllViews()
        val game = fragment as? QuizGameFragment
        question.answers.forEachIndexed { index, answer ->
            val button = MaterialButton(context)
            button.text = answer.text
            button.isAllCaps = false
            if (game == null) {
                button.isEnabled = false
                // With rightAnswer 2, the third button (index 2) turns green; every button on this
                // page is disabled.
                if (index == question.rightAnswer) button.setBackgroundColor(colorOf(R.color.mainGreen, context))
            } else {
                button.setOnClickListener {
                    // One answer per question: the page's buttons stop answering once one is chosen.
                    (0 until answers.childCount).forEach { answers.getChildAt(it).isEnabled = false }
                    // Assumes the hosting activity is ActivityQuiz; any other host throws
                    // ClassCastException here.
                    val quiz = (fragment.requireActivity() as ActivityQuiz).quizViewModel
                    game.onQuestionAnswered(question, quiz.answer(question, index))
                }
            }
            answers.addView(button)
        }
    }
}
