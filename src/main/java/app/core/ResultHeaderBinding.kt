/*
 * Holds typed references to the header's views, filled once by bind from an inflated or included
 * header view.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the older result screen's header (layout result_header): back, title, share and the per-question strip.
 */
class ResultHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val backBtn: ImageView,
    val title: TextView,
    val shareBtn: ImageView,
    val questionsList: RecyclerView,
) : ViewBinding {

    /**
     * The LinearLayout given to bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching; ResultBinding instead binds the header
         * found inside the result layout.
         */
        fun inflate(inflater: LayoutInflater): ResultHeaderBinding = bind(inflater.inflate(R.layout.result_header, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ResultHeaderBinding {
            // Each lookup's type is inferred from the named argument it fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return ResultHeaderBinding(
                rootView = view as LinearLayout,
                backBtn = find(R.id.backBtn),
                title = find(R.id.title),
                shareBtn = find(R.id.shareBtn),
                questionsList = find(R.id.questionsList),
            )
        }
    }
}
