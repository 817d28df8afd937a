/*
 * Binds a view that is already inflated, as part of a larger layout, to its two tab text views.
 * There is no inflate, so the view passed in must be the selector's own LinearLayout root.
 */
package app.core

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the review screen's all/mistakes selector (layout answers_selector).
 */
class AnswersSelectorBinding private constructor(
    private val rootView: LinearLayout,
    val all: TextView,
    val mistakes: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): AnswersSelectorBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The cast fails if any other view is passed, such as the outer layout that contains
            // the selector.
            return AnswersSelectorBinding(
                rootView = view as LinearLayout,
                all = find(R.id.all),
                mistakes = find(R.id.mistakes),
            )
        }
    }
}
