/*
 * Small view helpers; ContextCompat.getColor also works below API 23, and hide() simply forwards
 * to HideView.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

/** Colour of a resource, in the given context's theme. */
fun getColor(colorRes: Int, ctx: Context): Int = ContextCompat.getColor(ctx, colorRes)

/** Takes the view out of the layout. */
fun HideView(view: View) {
    view.visibility = View.GONE
}

/** Takes the view out of the layout. */
fun View.hide() = HideView(this)
