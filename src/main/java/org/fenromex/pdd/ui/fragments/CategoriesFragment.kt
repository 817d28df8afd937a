/*
 * Builds the rules book's category menu from a fixed list of id and label pairs and reports the
 * chosen id to the host activity.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.fenromex.pdd.R

/**
 * The rules book's main menu (PddForm): its categories by the numbers the form opens; a tap hands
 * the number to the host activity.
 */
class CategoriesFragment : Fragment() {
    interface OnCategorySelectedListener {
        fun onCategorySelected(category: Int)
    }

    /**
     * Row order is display order and differs from id order: the third row sends 11, and the fourth
     * sends 3.
     */
    private val categories = listOf(
        1 to R.string.form_pdd_button_pdd,
        2 to R.string.form_pdd_button_signs,
        11 to R.string.form_pdd_category_TS,
        3 to R.string.form_pdd_button_horizont_marking,
        4 to R.string.form_pdd_button_vertical_marking,
        5 to R.string.form_pdd_button_save_license,
        6 to R.string.form_pdd_button_dopusk,
        7 to R.string.form_pdd_button_neispr,
        8 to R.string.pdd_category_regulator,
    )

    /**
     * The tap's row index picks the pair back out of categories. The host activity must implement
     * OnCategorySelectedListener, or the cast throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        rowList(inflater.context, categories.map { getString(it.second) }) {
            (requireActivity() as OnCategorySelectedListener).onCategorySelected(categories[it].first)
        }
}
