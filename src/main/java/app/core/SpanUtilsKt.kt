/*
 * Small helpers for colours, visibility and a coloured clickable span.
 */
package app.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

/** Colour of a resource, in the given context's theme. */
fun colorFromRes(colorRes: Int, ctx: Context): Int = ContextCompat.getColor(ctx, colorRes)

/** Shows the view when [visible], otherwise takes it out of the layout. */
fun View.visFromBoolean(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The text with [part] (its first occurrence) made a link of [color] that runs [onClick]. */
fun SpannableString.clickable(part: String, color: Int, onClick: () -> Unit): SpannableString = apply {
    val start = indexOf(part)
    // A part that is not found leaves the text unchanged.
    if (start < 0) return@apply
    // Taps reach the span only in a TextView whose movement method handles links, such as
    // LinkMovementMethod.
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
        override fun updateDrawState(ds: TextPaint) {
            // super keeps the default link look, such as the underline; only the colour is
            // overridden.
            super.updateDrawState(ds)
            ds.color = color
        }
    }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
