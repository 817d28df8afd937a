/*
 * Hand-written view binding for one question-stripe cell. inflate creates the layout, and bind
 * looks up the image and text views once, so callers keep the binding instead of calling
 * findViewById again.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of one cell of the test screen's question stripe (layout item_question_stripe), looked up once.
 */
class ItemQuestionStripeBinding private constructor(
    private val rootView: FrameLayout,
    val image: ImageView,
    val text: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With a null parent, the layout's root layout parameters from XML are not applied.
         */
        fun inflate(inflater: LayoutInflater): ItemQuestionStripeBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemQuestionStripeBinding {
            // The layout is always inflated detached so the parent's layout params still apply;
            // addView then attaches it only when asked.
            val root = inflater.inflate(R.layout.item_question_stripe, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ItemQuestionStripeBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root is cast to FrameLayout, so a layout whose root is another view type throws
            // ClassCastException here.
            return ItemQuestionStripeBinding(
                rootView = view as FrameLayout,
                image = find(R.id.image),
                text = find(R.id.text),
            )
        }
    }
}
