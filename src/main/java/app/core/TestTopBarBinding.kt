/*
 * Wraps the top bar's already inflated views in a ViewBinding. bind casts the given root to
 * FlexboxLayout and looks up each child by id once, so callers reach the back button, counter,
 * timer, speech and skip buttons and the stripe holder as plain fields.
 */
package app.core

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import org.fenromex.pdd.R

/**
 * Views of the test screen's top bar (layout test_top_bar), looked up once.
 */
class TestTopBarBinding private constructor(
    private val rootView: FlexboxLayout,
    val backBtn: ImageView,
    val title: TextView,
    val questionCounter: TextView,
    val testTimerText: TextView,
    val autoSpeechBtn: ImageView,
    val skipBtn: TextView,
    val questionsStripeHolder: FrameLayout,
) : ViewBinding {

    /**
     * Narrows the ViewBinding root to FlexboxLayout, the type that bind casts the view to.
     */
    override fun getRoot(): FlexboxLayout = rootView

    companion object {
        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): TestTopBarBinding {
            // T is inferred from each constructor parameter, so every lookup returns its declared
            // view type without a cast.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // If the passed view is not a FlexboxLayout, this cast throws ClassCastException
            // before any child is looked up.
            return TestTopBarBinding(
                rootView = view as FlexboxLayout,
                backBtn = find(R.id.backBtn),
                title = find(R.id.title),
                questionCounter = find(R.id.questionCounter),
                testTimerText = find(R.id.testTimerText),
                autoSpeechBtn = find(R.id.autoSpeechBtn),
                skipBtn = find(R.id.skipBtn),
                questionsStripeHolder = find(R.id.questionsStripeHolder),
            )
        }
    }
}
