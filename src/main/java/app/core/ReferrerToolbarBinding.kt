/*
 * Wraps an already inflated header view and exposes its back, title, call and e-mail views, each
 * looked up once by id in bind.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the referral screens' header (layout referrer_toolbar), included by their layouts.
 */
class ReferrerToolbarBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: ImageView,
    val titleText: TextView,
    val callButton: ImageView,
    val emailButton: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ReferrerToolbarBinding {
            // The view type each lookup returns is inferred from the constructor parameter it
            // fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root itself must be a LinearLayout, or the cast throws.
            return ReferrerToolbarBinding(
                view as LinearLayout, find(R.id.backButton), find(R.id.titleText), find(R.id.callButton), find(R.id.emailButton),
            )
        }
    }
}
