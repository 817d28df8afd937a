/*
 * Wraps the skeleton layout's root so it can be handled as a ViewBinding; there are no child
 * views, so bind only checks the root's type.
 */
package app.core

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** The placeholder block (layout main_menu_skeleton) the older main menu shows while it loads. */
class MainMenuSkeletonBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun bind(view: View): MainMenuSkeletonBinding = MainMenuSkeletonBinding(view as FrameLayout)
    }
}
