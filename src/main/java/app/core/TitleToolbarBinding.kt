/*
 * Wraps an already inflated header view, finding its back button and title once in bind so callers
 * reach them as typed fields.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of a screen header with a back button and a title (layout title_toolbar), included by
 * other layouts.
 */
class TitleToolbarBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: ImageView,
    val titleText: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): TitleToolbarBinding {
            // Local helper; the type T is inferred from the constructor parameter each call fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root itself must be a LinearLayout, or the cast throws ClassCastException before
            // any child is looked up.
            return TitleToolbarBinding(view as LinearLayout, find(R.id.backButton), find(R.id.titleText))
        }
    }
}
