/*
 * Wraps one answer row. inflate builds the row from its layout and may attach it to the parent.
 * bind then finds the indicator view and the text view, and a missing one throws.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of one text answer row of a question (layout answer_item), looked up once.
 */
class AnswerItemBinding private constructor(
    private val rootView: LinearLayout,
    val selectedIndicator: View,
    val text: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AnswerItemBinding {
            // Inflating with attach set to false still applies the parent's layout params. It also
            // returns the row's own root, not the parent, so bind always gets the row. The row is
            // added to the parent afterwards, by hand.
            val root = inflater.inflate(R.layout.answer_item, parent, false)
            // A null parent with attachToParent true simply skips the add.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): AnswerItemBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return AnswerItemBinding(
                rootView = view as LinearLayout,
                selectedIndicator = find(R.id.selectedIndicator),
                text = find(R.id.text),
            )
        }
    }
}
