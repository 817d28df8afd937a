/*
 * Builds each page's views in code from its arguments, without a layout file. The button reaches
 * the slider by looking up a ViewPager with id viewPager in the hosting activity. When no such
 * pager exists, the button always goes to the main menu.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity

/**
 * One page of the promo slider: an image, a text and, when "arg_btn" is not 0, a button. The
 * button moves the slider on; on the last page it closes the slider and opens the main menu.
 */
class PromoPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment was created without arguments.
        val args = requireArguments()
        val context = requireContext()
        // 16 dp converted to pixels and used on all four sides.
        val padding = DensityUtils.dpToPx(16)
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        // A height of 0 with weight 1 gives the image all the height that the text and button
        // leave.
        page.addView(
            ImageView(context).apply { setImageResource(args.getInt("arg_image")) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f),
        )
        page.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            setText(args.getInt("arg_text"))
        })
        // getInt returns 0 for a missing key, so a page without "arg_btn" gets no button.
        val buttonText = args.getInt("arg_btn")
        if (buttonText != 0) {
            page.addView(Button(context).apply {
                setText(buttonText)
                setOnClickListener { onButtonClick() }
            })
        }
        return page
    }

    private fun onButtonClick() {
        val activity = requireActivity()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // A missing pager or adapter counts as 0 pages, which sends the tap to the menu branch.
        val count = pager?.adapter?.count ?: 0
        // With 3 pages, a tap on page 0 or 1 moves one page on, and a tap on page 2 opens the
        // menu.
        if (pager != null && pager.currentItem < count - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            startActivity(Intent(activity, MenuActivity::class.java))
            // finish() closes the slider's activity, so back does not return to it.
            activity.finish()
        }
    }
}
