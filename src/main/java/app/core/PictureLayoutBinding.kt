/*
 * Inflates the question page's frame and binds its image view into one object, throwing at bind
 * time if that view is missing.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the question page's outer frame (layout picture_layout), looked up once.
 */
class PictureLayoutBinding private constructor(
    private val rootView: FrameLayout,
    val image: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates without a parent and attaches nothing.
         */
        fun inflate(inflater: LayoutInflater): PictureLayoutBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PictureLayoutBinding {
            // Inflating with attach off and adding by hand makes bind always get the layout's root
            // rather than the parent.
            val root = inflater.inflate(R.layout.picture_layout, parent, false)
            // A null parent with attachToParent true adds nothing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PictureLayoutBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root cast throws if the layout's top view is not a FrameLayout.
            return PictureLayoutBinding(
                rootView = view as FrameLayout,
                image = find(R.id.image),
            )
        }
    }
}
