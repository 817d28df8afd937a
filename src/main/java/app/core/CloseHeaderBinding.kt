/*
 * Binds an inflated close_header view into typed fields once. bind() looks each view up by id and
 * the instance only holds the results, so later access needs no lookup.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the header with a close button (layout close_header), included by other layouts.
 */
class CloseHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val closeButton: ImageView,
    val progressText: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): CloseHeaderBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // A root that is not a LinearLayout fails at the cast. A view of the wrong type at an
            // id fails when the result of find is cast for the constructor parameter. Both fail
            // with a ClassCastException.
            return CloseHeaderBinding(
                rootView = view as LinearLayout,
                closeButton = find(R.id.closeButton),
                progressText = find(R.id.progressText),
            )
        }
    }
}
