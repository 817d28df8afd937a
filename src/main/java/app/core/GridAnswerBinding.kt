/*
 * Holds one answer cell's root and its two images, found once. inflate() always inflates detached
 * and attaches by hand when asked. bind() then looks up both children and throws if either is
 * missing.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of one picture answer in the answer grid (layout grid_answer), looked up once.
 */
class GridAnswerBinding private constructor(
    private val rootView: LinearLayout,
    val image: ImageView,
    val markImage: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GridAnswerBinding {
            // Passing the parent with attach set to false gives the root layout params for the
            // parent's type while leaving it detached.
            val root = inflater.inflate(R.layout.grid_answer, parent, false)
            // When attachToParent is true but the parent is null, nothing is added, yet the
            // binding is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): GridAnswerBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return GridAnswerBinding(
                rootView = view as LinearLayout,
                image = find(R.id.image),
                markImage = find(R.id.markImage),
            )
        }
    }
}
