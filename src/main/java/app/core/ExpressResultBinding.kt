/*
 * Binds the express result layout by id lookups instead of generated code, and exposes every view
 * as a typed property. inflate inflates the layout and hands it to bind, which looks up each id
 * once, throws on the first one that is missing, and nests the close bar's own binding. getRoot
 * returns the ScrollView for setContentView or a parent to attach.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import org.fenromex.pdd.R

/**
 * Views of the express result screen (layout express_result): close bar, chart and legend, stats, progress line and buttons.
 */
class ExpressResultBinding private constructor(
    private val rootView: ScrollView,
    val closeBar: CloseHeaderBinding,
    val subtitleText: TextView,
    val chart: PieChart,
    val legendContainer: LinearLayout,
    val statsText: TextView,
    val timeText: TextView,
    val bonusText: TextView,
    val progressLine: FrameLayout,
    val showButton: MaterialButton,
    val nextTicketBtn: MaterialButton,
) : ViewBinding {

    /**
     * Satisfies ViewBinding with the narrower ScrollView type.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so the caller decides where the root goes.
         */
        fun inflate(inflater: LayoutInflater): ExpressResultBinding = bind(inflater.inflate(R.layout.express_result, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): ExpressResultBinding {
            // The view type is inferred from the constructor parameter each lookup fills.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // The layout's root must be a ScrollView, or the cast throws. The close bar is bound
            // through its own binding from the view with id closeBar.
            return ExpressResultBinding(
                rootView = view as ScrollView,
                closeBar = CloseHeaderBinding.bind(find(R.id.closeBar)),
                subtitleText = find(R.id.subtitleText),
                chart = find(R.id.chart),
                legendContainer = find(R.id.legendContainer),
                statsText = find(R.id.statsText),
                timeText = find(R.id.timeText),
                bonusText = find(R.id.bonusText),
                progressLine = find(R.id.progressLine),
                showButton = find(R.id.showButton),
                nextTicketBtn = find(R.id.nextTicketBtn),
            )
        }
    }
}
