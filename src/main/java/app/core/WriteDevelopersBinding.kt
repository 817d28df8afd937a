package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the write-to-developers screen (layout write_developers).
 */
class WriteDevelopersBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: TitleToolbarBinding,
    val messageInput: EditText,
    val sendButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): WriteDevelopersBinding = bind(inflater.inflate(R.layout.write_developers, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): WriteDevelopersBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            return WriteDevelopersBinding(
                view as LinearLayout, TitleToolbarBinding.bind(find(R.id.toolbar)), find(R.id.messageInput), find(R.id.sendButton),
            )
        }
    }
}
