/*
 * Holds typed references to the result layout's views, created through inflate or bind. Every view
 * is looked up once in bind, and the nested header gets its own binding built from the included
 * view.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the older result screen (layout result): header, the card that is shared as a picture, the follow-up buttons and the ad banner place.
 */
class ResultBinding private constructor(
    private val rootView: LinearLayout,
    val header: ResultHeaderBinding,
    val screenshotContent: LinearLayout,
    val resultTitle: TextView,
    val resultSubtitle: TextView,
    val resultImage: ImageView,
    val resultScore: TextView,
    val resultTime: TextView,
    val streakPoints: TextView,
    val answersBtn: MaterialButton,
    val errorsBtn: MaterialButton,
    val nextTestBtn: MaterialButton,
    val disableAdsBtn: MaterialButton,
    val contentBottomPadding: View,
    val adBannerContainer: FrameLayout,
) : ViewBinding {

    /**
     * The ViewBinding root, which is the LinearLayout passed to bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must add the root, for
         * example through setContentView.
         */
        fun inflate(inflater: LayoutInflater): ResultBinding = bind(inflater.inflate(R.layout.result, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ResultBinding {
            // The type each lookup returns is inferred from the named argument it fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The root must itself be a LinearLayout, or the cast throws ClassCastException. The
            // header is found by its include id and then bound, so a view missing inside it throws
            // from ResultHeaderBinding.bind.
            return ResultBinding(
                rootView = view as LinearLayout,
                header = ResultHeaderBinding.bind(find(R.id.header)),
                screenshotContent = find(R.id.screenshotContent),
                resultTitle = find(R.id.resultTitle),
                resultSubtitle = find(R.id.resultSubtitle),
                resultImage = find(R.id.resultImage),
                resultScore = find(R.id.resultScore),
                resultTime = find(R.id.resultTime),
                streakPoints = find(R.id.streakPoints),
                answersBtn = find(R.id.answersBtn),
                errorsBtn = find(R.id.errorsBtn),
                nextTestBtn = find(R.id.nextTestBtn),
                disableAdsBtn = find(R.id.disableAdsBtn),
                contentBottomPadding = find(R.id.contentBottomPadding),
                adBannerContainer = find(R.id.adBannerContainer),
            )
        }
    }
}
