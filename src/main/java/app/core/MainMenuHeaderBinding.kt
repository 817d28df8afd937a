/*
 * Holds typed references to the views of layout main_menu_header. inflate builds the view tree and
 * hands it to bind, which looks up each child by id once and passes them all to the private
 * constructor. Callers can get a binding only through these two paths, so they never get a partly
 * filled one.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the older main menu's header (layout main_menu_header): the referrer's name, the daily streak and the full version button.
 */
class MainMenuHeaderBinding private constructor(
    private val rootView: LinearLayout,
    val referrerName: TextView,
    val dailyStreakButton: FrameLayout,
    val dailyStreakIcon: ImageView,
    val dailyStreakNotPassedCircle: ImageView,
    val dailyStreakCount: TextView,
    val btnRandomProgress: Button,
    val btnFullVersion: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the root's layout_ attributes are
         * dropped until the caller adds the root to a container.
         */
        fun inflate(inflater: LayoutInflater): MainMenuHeaderBinding = bind(inflater.inflate(R.layout.main_menu_header, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): MainMenuHeaderBinding {
            // A null from findViewById means the id is not in this tree; the message uses
            // getResourceName so that the failing id can be read.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return MainMenuHeaderBinding(
                rootView = view as LinearLayout,
                referrerName = find(R.id.referrerName),
                dailyStreakButton = find(R.id.dailyStreakButton),
                dailyStreakIcon = find(R.id.dailyStreakIcon),
                dailyStreakNotPassedCircle = find(R.id.dailyStreakNotPassedCircle),
                dailyStreakCount = find(R.id.dailyStreakCount),
                btnRandomProgress = find(R.id.btnRandomProgress),
                btnFullVersion = find(R.id.btnFullVersion),
            )
        }
    }
}
