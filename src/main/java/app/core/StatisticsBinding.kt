/*
 * Hand-written view binding: inflate() inflates the statistics layout without a parent, and bind()
 * casts the root and looks up the tab layout and pager by id.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.fenromex.pdd.R

/** Views of the old statistics form (layout statistics): the tabs over the pager of its pages. */
class StatisticsBinding private constructor(
    private val rootView: LinearLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): StatisticsBinding = bind(inflater.inflate(R.layout.statistics, null, false))

        /**
         * Throws if the root is not a LinearLayout or either id is missing, so a layout change
         * fails here, at bind time.
         */
        fun bind(view: View): StatisticsBinding = StatisticsBinding(
            rootView = view as LinearLayout,
            tabLayout = view.findViewById(R.id.tabLayout)!!,
            viewPager = view.findViewById(R.id.viewPager)!!,
        )
    }
}
