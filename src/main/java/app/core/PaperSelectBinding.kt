/*
 * Binds the ticket chooser layout's views into one object, looking each up once and failing at
 * bind time if any is absent. The header's views are grouped in a nested holder, and the root
 * doubles as the content view.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.fenromex.pdd.R

/** Views of the ticket chooser (layout paper_select): the old form's tabs and pager, the activity's header and pager. */
class PaperSelectBinding private constructor(
    private val rootView: LinearLayout,
    val content: LinearLayout,
    val header: Header,
    val tabs: TabLayout,
    val pager: ViewPager,
    val viewPager: ViewPager,
) : ViewBinding {

    /** The included paper_select_header. */
    class Header(
        val tabLayout: TabLayout,
        val filterButton: ImageView,
        val settingsLayout: LinearLayout,
        val settingsButton: ImageView,
        val backButton: ImageView,
    )

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflated without a parent, so the root's layout_ attributes are not applied until the
         * caller attaches it.
         */
        fun inflate(inflater: LayoutInflater): PaperSelectBinding = bind(inflater.inflate(R.layout.paper_select, null, false))

        /** Every view is required; a missing one throws, naming its id. */
        fun bind(view: View): PaperSelectBinding {
            // The error message gives the id's resource name, so a missing view reports which one.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val header = Header(find(R.id.tabLayout), find(R.id.filterButton), find(R.id.settingsLayout), find(R.id.settingsButton), find(R.id.backButton))
            // The root is cast and also passed as content, so both refer to the same view; a root
            // of another type throws.
            return PaperSelectBinding(view as LinearLayout, view, header, find(R.id.tabs), find(R.id.pager), find(R.id.viewPager))
        }
    }
}
