/*
 * Binds the school page's ScrollView root and its views by id, wrapping the included toolbar in
 * its own binding, so callers reach each view as a typed property.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the driving school's page (layout activity_referrer).
 */
class ActivityReferrerBinding private constructor(
    private val rootView: ScrollView,
    val mainLayout: LinearLayout,
    val toolbar: ReferrerToolbarBinding,
    val mapImage: ImageView,
    val openMap: Button,
    val addressLine1: TextView,
    val addressLine2: TextView,
    val officesLayout: LinearLayout,
    val officesCount: TextView,
    val officesDivider: View,
    val phoneLayout: LinearLayout,
    val phoneText: TextView,
    val phoneDivider: View,
    val otherPhones: LinearLayout,
    val showAllNumbers: LinearLayout,
    val moreText: TextView,
    val moreArrow: ImageView,
    val phoneBigDivider: View,
    val emailLayout: LinearLayout,
    val emailText: TextView,
    val siteText: TextView,
    val vk: ImageView,
    val fb: ImageView,
    val inst: ImageView,
    val ok: ImageView,
    val youtube: ImageView,
    val zen: ImageView,
    val shareButton: Button,
) : ViewBinding {

    /**
     * Returns the ScrollView root itself.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller adds the root itself, for
         * example through setContentView.
         */
        fun inflate(inflater: LayoutInflater): ActivityReferrerBinding = bind(inflater.inflate(R.layout.activity_referrer, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ActivityReferrerBinding {
            // findViewById yields null for an absent id, and the elvis turns that into an
            // exception that names the resource.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The 28 arguments are positional and must follow the constructor's order. The root
            // cast throws ClassCastException unless the layout's root is a ScrollView, and the
            // toolbar's root view is found by id before it is wrapped.
            return ActivityReferrerBinding(
                view as ScrollView, find(R.id.mainLayout), ReferrerToolbarBinding.bind(find(R.id.toolbar)),
                find(R.id.mapImage), find(R.id.openMap), find(R.id.addressLine1), find(R.id.addressLine2),
                find(R.id.officesLayout), find(R.id.officesCount), find(R.id.officesDivider), find(R.id.phoneLayout),
                find(R.id.phoneText), find(R.id.phoneDivider), find(R.id.otherPhones), find(R.id.showAllNumbers),
                find(R.id.moreText), find(R.id.moreArrow), find(R.id.phoneBigDivider), find(R.id.emailLayout),
                find(R.id.emailText), find(R.id.siteText), find(R.id.vk), find(R.id.fb), find(R.id.inst), find(R.id.ok),
                find(R.id.youtube), find(R.id.zen), find(R.id.shareButton),
            )
        }
    }
}
