/*
 * Inflates or binds the settings layout and exposes its buttons, switches, media-download row and
 * developer section as typed fields, so the page can wire listeners without its own lookups. Both
 * inflate and bind end in the same lookup helper, which resolves each id under the given root.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import org.fenromex.pdd.R

/**
 * Views of the old settings page (layout preferences).
 */
class PreferencesBinding private constructor(
    private val rootView: ScrollView,
    val notificationsButton: Button,
    val ticketsButton: Button,
    val ticketsDesc: TextView,
    val appearanceButton: Button,
    val turboModeSwitch: SwitchMaterial,
    val mediaDownload: LinearLayout,
    val mediaDownloadSettingTitle: TextView,
    val mediaDownloadSwitch: SwitchMaterial,
    val offlineDownloadButton: Button,
    val statResetButton: Button,
    val helpButton: Button,
    val autoshkolaKeyButton: Button,
    val devSettings: LinearLayout,
    val getDownloaderLogsBtn: Button,
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PreferencesBinding =
            bind(inflater.inflate(R.layout.preferences, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PreferencesBinding {
            // The generic type is inferred from each constructor parameter. A view whose class
            // doesn't match therefore fails with a cast exception, not the absent-view message.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return PreferencesBinding(
                view as ScrollView, find(R.id.notificationsButton), find(R.id.ticketsButton), find(R.id.ticketsDesc),
                find(R.id.appearanceButton), find(R.id.turboModeSwitch), find(R.id.mediaDownload),
                find(R.id.mediaDownloadSettingTitle), find(R.id.mediaDownloadSwitch), find(R.id.offlineDownloadButton),
                find(R.id.statResetButton), find(R.id.helpButton), find(R.id.autoshkolaKeyButton), find(R.id.devSettings),
                find(R.id.getDownloaderLogsBtn),
            )
        }
    }
}
