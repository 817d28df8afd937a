/*
 * Hand-written view binding. bind finds the answers selector under the given root, binds it
 * through AnswersSelectorBinding and keeps the root as the LinearLayout returned by getRoot.
 */
package app.core

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the test screen's content block (layout artifact_content) that holds the answers
 * selector.
 */
class ArtifactContentBinding private constructor(
    private val rootView: LinearLayout,
    val answersSelector: AnswersSelectorBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ArtifactContentBinding {
            // findViewById searches the root and its descendants. The error message gives the id's
            // full resource name, looked up with getResourceName.
            val selector: View = view.findViewById(R.id.answersSelector)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.answersSelector))

            // The cast throws ClassCastException when the given root is not a LinearLayout.
            return ArtifactContentBinding(
                rootView = view as LinearLayout,
                answersSelector = AnswersSelectorBinding.bind(selector),
            )
        }
    }
}
