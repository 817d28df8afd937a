/*
 * View binding of one legend row. inflate() inflates the layout and hands the root to bind(),
 * which checks the root type and looks up the two child views.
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
 * Views of one legend row of the express result (layout legend_item): the level's colour mark and its question count.
 */
class LegendItemBinding private constructor(
    private val rootView: LinearLayout,
    val iconView: ImageView,
    val countText: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * A null parent with attachToRoot false leaves the root without parent layout params, so
         * the caller adds it to its container with params of its own.
         */
        fun inflate(inflater: LayoutInflater): LegendItemBinding = bind(inflater.inflate(R.layout.legend_item, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): LegendItemBinding {
            // T is inferred from the constructor parameter each call feeds, so a view of the wrong
            // type fails with ClassCastException, not null.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root cast throws ClassCastException when the layout's root is not a
            // LinearLayout.
            return LegendItemBinding(
                rootView = view as LinearLayout,
                iconView = find(R.id.iconView),
                countText = find(R.id.countText),
            )
        }
    }
}
