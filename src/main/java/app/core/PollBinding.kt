/*
 * Looks up the poll layout's views once, by id, and holds them as typed fields. Callers can then
 * reach the card, answer list, text input, send and close buttons, overlay and success animation
 * without doing their own lookups. The view passed in becomes the binding's root, unchecked, and
 * each child is resolved under it.
 */
package app.core

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.fenromex.pdd.R

/**
 * Views of the question problem poll (layout poll, also inlined in e_exam_form's poll).
 */
class PollBinding private constructor(
    private val rootView: View,
    val pollCard: LinearLayout,
    val pollTitle: TextView,
    val pollClose: ImageView,
    val pollVariants: LinearLayout,
    val pollTextInputLayout: TextInputLayout,
    val pollInputText: TextInputEditText,
    val pollSend: ImageView,
    val pollOverlay: FrameLayout,
    val pollSuccessAnimLayout: FrameLayout,
    val pollSuccessAnim: LottieAnimationView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PollBinding {
            // The generic type is inferred from each constructor parameter. A view whose class
            // doesn't match therefore fails with a cast exception rather than the absent-view
            // message.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Arguments run left to right, so the first absent id stops the build.
            return PollBinding(
                view, find(R.id.pollCard), find(R.id.pollTitle), find(R.id.pollClose), find(R.id.pollVariants),
                find(R.id.pollTextInputLayout), find(R.id.pollInputText), find(R.id.pollSend), find(R.id.pollOverlay),
                find(R.id.pollSuccessAnimLayout), find(R.id.pollSuccessAnim),
            )
        }
    }
}
