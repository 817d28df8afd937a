/*
 * Inflates or binds the ticket settings layout and exposes its five switches, plus the rows
 * holding two of them, as typed fields.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import org.fenromex.pdd.R

/**
 * Views of the old tickets settings page (layout preferences_tickets).
 */
class PreferencesTicketsBinding private constructor(
    private val rootView: LinearLayout,
    val acceptAnswerLayout: LinearLayout,
    val acceptAnswerSwitch: SwitchMaterial,
    val confirmExitSwitch: SwitchMaterial,
    val openHintLayout: LinearLayout,
    val openHintSwitch: SwitchMaterial,
    val reviewMistakeSwitch: SwitchMaterial,
    val shuffleAnswersSwitch: SwitchMaterial,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PreferencesTicketsBinding =
            bind(inflater.inflate(R.layout.preferences_tickets, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PreferencesTicketsBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return PreferencesTicketsBinding(
                view as LinearLayout, find(R.id.acceptAnswerLayout), find(R.id.acceptAnswerSwitch),
                find(R.id.confirmExitSwitch), find(R.id.openHintLayout), find(R.id.openHintSwitch),
                find(R.id.reviewMistakeSwitch), find(R.id.shuffleAnswersSwitch),
            )
        }
    }
}
