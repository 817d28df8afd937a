/*
 * Turns labels into a vertical stack of platform list rows inside a scroll view. Each row's
 * listener keeps its own index, so callers map it back to their data.
 */
package org.fenromex.pdd.ui.fragments

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** A scrolling column of one-line rows (the rules book's menus); a tap on a row hands its index to [onClick]. */
internal fun rowList(context: Context, labels: List<String>, onClick: (Int) -> Unit): ScrollView =
    ScrollView(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Empty labels give an empty column. Each row is inflated with the column as parent
            // but not attached, so it gets the column's layout params and addView attaches it.
            labels.forEachIndexed { i, label ->
                val row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this, false) as TextView
                row.text = label
                row.setOnClickListener { onClick(i) }
                addView(row)
            }
        })
    }
