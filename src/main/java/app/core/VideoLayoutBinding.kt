/*
 * Inflates or wraps the video block and exposes its player surface, preview and three overlay
 * icons as typed fields, looked up once in bind.
 */
package app.core

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of a question's video block (layout video_layout), looked up once.
 */
class VideoLayoutBinding private constructor(
    private val rootView: FrameLayout,
    val videoPlayer: SurfaceView,
    val videoPreview: ImageView,
    val videoPlayBtn: ImageView,
    val videoRestartBtn: ImageView,
    val cachingVideoError: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoLayoutBinding {
            // Inflated unattached even when attachToParent is set, because inflating attached
            // would return the parent rather than this layout, and bind would then cast the wrong
            // view. Passing parent still gives the root its layout params.
            val root = inflater.inflate(R.layout.video_layout, parent, false)
            // With a null parent nothing is attached, whatever attachToParent says.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): VideoLayoutBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root must be a FrameLayout, or the cast throws before any lookup.
            return VideoLayoutBinding(
                rootView = view as FrameLayout,
                videoPlayer = find(R.id.videoPlayer),
                videoPreview = find(R.id.videoPreview),
                videoPlayBtn = find(R.id.videoPlayBtn),
                videoRestartBtn = find(R.id.videoRestartBtn),
                cachingVideoError = find(R.id.cachingVideoError),
            )
        }
    }
}
