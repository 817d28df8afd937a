/*
 * Looks up the question picture's views once after inflation and holds them as typed properties.
 * bind checks every id up front, so a layout missing a view fails at binding rather than later.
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
 * Views of the full-screen question picture (layout question_image), looked up once.
 */
class QuestionImageBinding private constructor(
    private val rootView: FrameLayout,
    val backdrop: View,
    val image: ZoomImageView,
    val touchArea: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Uses no parent and does not attach.
         */
        fun inflate(inflater: LayoutInflater): QuestionImageBinding = inflate(inflater, null, false)

        /**
         * Inflated unattached and then added by hand, so attachToParent true with a null parent
         * adds nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuestionImageBinding {
            val root = inflater.inflate(R.layout.question_image, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): QuestionImageBinding {
            // The result is cast to T, which each call site infers from its property's type.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root must be a FrameLayout, or the cast throws.
            return QuestionImageBinding(
                rootView = view as FrameLayout,
                backdrop = find(R.id.backdrop),
                image = find(R.id.image),
                touchArea = find(R.id.touchArea),
            )
        }
    }
}
