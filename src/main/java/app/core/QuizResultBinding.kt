/*
 * Wraps the inflated quiz_result tree and hands out its views as typed fields. inflate builds the
 * tree, and bind looks up every view once, so callers use the fields instead of doing their own
 * lookups.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the quiz result screen (layout quiz_result): toolbar, the card that is shared as a picture, and the buttons.
 */
class QuizResultBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: QuizResultToolbarBinding,
    val screenshotContent: LinearLayout,
    val titleText: TextView,
    val resultImage: ImageView,
    val scoreText: TextView,
    val correctCount: TextView,
    val descriptionText: TextView,
    val answersBtn: MaterialButton,
    val errorsBtn: MaterialButton,
    val nextTestBtn: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflated without a parent, so the root's own layout attributes from the file are not
         * applied.
         */
        fun inflate(inflater: LayoutInflater): QuizResultBinding = bind(inflater.inflate(R.layout.quiz_result, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): QuizResultBinding {
            // A view found with the wrong class fails with ClassCastException where it is passed
            // to the constructor.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Lookups run in argument order, so the first missing id is the one reported; the root
            // must be a LinearLayout, or the cast throws.
            return QuizResultBinding(
                rootView = view as LinearLayout,
                toolbar = QuizResultToolbarBinding.bind(find(R.id.toolbar)),
                screenshotContent = find(R.id.screenshotContent),
                titleText = find(R.id.titleText),
                resultImage = find(R.id.resultImage),
                scoreText = find(R.id.scoreText),
                correctCount = find(R.id.correctCount),
                descriptionText = find(R.id.descriptionText),
                answersBtn = find(R.id.answersBtn),
                errorsBtn = find(R.id.errorsBtn),
                nextTestBtn = find(R.id.nextTestBtn),
            )
        }
    }
}
