/*
 * Holds the about screen's views, found once by id, so callers reach them as typed properties.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the old about screen (layout about_app).
 */
class AboutAppBinding private constructor(
    private val rootView: View,
    val dvsaInfo: TextView,
    val loading: ProgressBar,
    val btnFullBuy: Button,
    val referrerBtn: LinearLayout,
    val referrerLogo: ImageView,
    val referrerName: TextView,
    val referrerBtnText: TextView,
    val referrerDivider1: View,
    val referrerDivider2: View,
    val layoutRateApp: LinearLayout,
    val layoutShare: LinearLayout,
    val layoutWriteDevelopers: LinearLayout,
    val layoutRestorePurchases: LinearLayout,
    val layoutVkGroup: LinearLayout,
    val layoutFbGroup: LinearLayout,
) : ViewBinding {

    /**
     * The root is the inflated view that was passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller adds the root itself, for
         * example through setContentView.
         */
        fun inflate(inflater: LayoutInflater): AboutAppBinding = bind(inflater.inflate(R.layout.about_app, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): AboutAppBinding {
            // findViewById yields null for an absent id, and the elvis turns that into an
            // exception that names the resource.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The arguments are positional and must follow the constructor's parameter order;
            // swapping two of the same view type would still compile but bind the wrong views.
            return AboutAppBinding(
                view, find(R.id.dvsaInfo), find(R.id.loading), find(R.id.btnFullBuy), find(R.id.referrerBtn),
                find(R.id.referrerLogo), find(R.id.referrerName), find(R.id.referrerBtnText), find(R.id.referrerDivider1),
                find(R.id.referrerDivider2), find(R.id.layoutRateApp), find(R.id.layoutShare),
                find(R.id.layoutWriteDevelopers), find(R.id.layoutRestorePurchases), find(R.id.layoutVkGroup),
                find(R.id.layoutFbGroup),
            )
        }
    }
}
