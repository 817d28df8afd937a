/*
 * A hand-written view binding for dps_result: bind looks up each view once and keeps it in a
 * field, and inflate is just bind over a freshly inflated layout.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the DPS test result screen (layout dps_result): the close header, the score text and
 * the store link button.
 */
class DpsResultBinding private constructor(
    private val rootView: LinearLayout,
    val header: CloseHeaderBinding,
    val resultText: TextView,
    val storeLinkButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflated with no parent, so the root's layout params are not resolved until the caller
         * attaches it.
         */
        fun inflate(inflater: LayoutInflater): DpsResultBinding =
            bind(inflater.inflate(R.layout.dps_result, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): DpsResultBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return DpsResultBinding(
                rootView = view as LinearLayout,
                header = CloseHeaderBinding.bind(find(R.id.header)),
                resultText = find(R.id.resultText),
                storeLinkButton = find(R.id.storeLinkButton),
            )
        }
    }
}
