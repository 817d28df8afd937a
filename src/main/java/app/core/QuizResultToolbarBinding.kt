/*
 * Inflates or wraps the toolbar layout and exposes its two child views as typed fields. inflate
 * builds the tree without a parent and hands it to bind, which does all the lookups.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the quiz result's toolbar (layout quiz_result_toolbar): close button and title.
 */
class QuizResultToolbarBinding private constructor(
    private val rootView: LinearLayout,
    val closeBtn: ImageView,
    val toolbarTitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and attachToRoot false, the layout_ attributes on the XML root are
         * dropped, so the container the caller adds it to decides its size.
         */
        fun inflate(inflater: LayoutInflater): QuizResultToolbarBinding = bind(inflater.inflate(R.layout.quiz_result_toolbar, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): QuizResultToolbarBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
            return QuizResultToolbarBinding(
                rootView = view as LinearLayout,
                closeBtn = find(R.id.closeBtn),
                toolbarTitle = find(R.id.toolbarTitle),
            )
        }
    }
}
