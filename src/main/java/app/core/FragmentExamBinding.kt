/*
 * Looks up every view of the exam layout once and keeps each as a typed field, so callers skip
 * repeated lookups. inflate() builds the layout detached and passes it to bind(). bind() needs a
 * ScrollView root and every listed id to be present.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/** Views of the old exam page of the ticket chooser (layout fragment_exam). */
class FragmentExamBinding private constructor(
    private val rootView: ScrollView,
    val layoutContent: LinearLayout,
    val knowledgeStatusText: TextView,
    val wordTv: TextView,
    val layoutExam: LinearLayout,
    val simulationText: TextView,
    val layoutExpress: LinearLayout,
    val questionAnswerText: TextView,
    val layoutMarathon: LinearLayout,
    val marathonText: TextView,
    val layoutNonStop: LinearLayout,
    val nonStopText: TextView,
    val layoutHardQuestion: LinearLayout,
    val answerStopText: TextView,
    val layoutDps: LinearLayout,
    val layoutUkPracticeVideos: CardView,
) : ViewBinding {

    /**
     * Narrows the View return type of ViewBinding to ScrollView.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * With a null parent, the root's own layout_ attributes produce no layout params, and the
         * caller decides where the view goes.
         */
        fun inflate(inflater: LayoutInflater): FragmentExamBinding = bind(inflater.inflate(R.layout.fragment_exam, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): FragmentExamBinding {
            // The view type is inferred from each constructor parameter, so an id bound to a view
            // of another class fails with ClassCastException rather than NullPointerException.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root cast throws ClassCastException if the layout's root is not a ScrollView,
            // and the arguments follow constructor order.
            return FragmentExamBinding(
                view as ScrollView, find(R.id.layoutContent), find(R.id.knowledgeStatusText), find(R.id.wordTv),
                find(R.id.layoutExam), find(R.id.simulationText), find(R.id.layoutExpress), find(R.id.questionAnswerText),
                find(R.id.layoutMarathon), find(R.id.marathonText), find(R.id.layoutNonStop), find(R.id.nonStopText),
                find(R.id.layoutHardQuestion), find(R.id.answerStopText), find(R.id.layoutDps), find(R.id.layoutUkPracticeVideos),
            )
        }
    }
}
