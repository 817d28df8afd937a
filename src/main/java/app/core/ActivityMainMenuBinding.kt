/*
 * Binds the menu's root and its included sections, wrapping each included layout in its own
 * binding class.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the older main menu (layout activity_main_menu): header, skeletons shown while it loads, the entries' frame and the bottom navigation.
 */
class ActivityMainMenuBinding private constructor(
    private val rootView: FrameLayout,
    val rootLayout: FrameLayout,
    val header: MainMenuHeaderBinding,
    val skeletonTop: MainMenuSkeletonBinding,
    val skeletonBottom: MainMenuSkeletonBinding,
    val bottomNavigation: BottomNavigationView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates without a parent and without attaching, so the caller places the root itself.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainMenuBinding = bind(inflater.inflate(R.layout.activity_main_menu, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ActivityMainMenuBinding {
            // findViewById yields null for an absent id, and the elvis turns that into an
            // exception that names the resource.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // rootView and rootLayout are the same FrameLayout. The two skeletons are separate
            // includes bound by the same binding class, so each has its own views.
            return ActivityMainMenuBinding(
                rootView = view as FrameLayout,
                rootLayout = view as FrameLayout,
                header = MainMenuHeaderBinding.bind(find(R.id.header)),
                skeletonTop = MainMenuSkeletonBinding.bind(find(R.id.skeletonTop)),
                skeletonBottom = MainMenuSkeletonBinding.bind(find(R.id.skeletonBottom)),
                bottomNavigation = find(R.id.bottomNavigation),
            )
        }
    }
}
