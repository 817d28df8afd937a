/*
 * Looks up the slider's views once after inflation and holds them as typed properties. inflate
 * creates the root and bind does the lookups, so a layout missing a view fails right away rather
 * than on first use.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import org.fenromex.pdd.R

/**
 * Views of the promo slider (layout promo_slider).
 */
class PromoSliderBinding private constructor(
    private val rootView: LinearLayout,
    val viewPager: ViewPager,
    val circlePageIndicator: CirclePageIndicator,
    val btnPrev: Button,
    val btnNext: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Uses no parent and does not attach.
         */
        fun inflate(inflater: LayoutInflater): PromoSliderBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PromoSliderBinding {
            // Inflated unattached and then added by hand, so attachToParent true with a null
            // parent adds nothing.
            val root = inflater.inflate(R.layout.promo_slider, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PromoSliderBinding {
            // The result is cast to T, which each call site infers from its property's type.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root must be a LinearLayout, or the cast throws.
            return PromoSliderBinding(
                rootView = view as LinearLayout,
                viewPager = find(R.id.viewPager),
                circlePageIndicator = find(R.id.circlePageIndicator),
                btnPrev = find(R.id.btnPrev),
                btnNext = find(R.id.btnNext),
            )
        }
    }
}
