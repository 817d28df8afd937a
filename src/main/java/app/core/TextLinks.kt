/*
 * Builds a SpannableString from plain text and, when the link text occurs in it, attaches a click
 * span over that stretch that runs the given Runnable.
 */
package app.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

object TextLinks {
    /** The text with [linkText] (its first occurrence) made a link that runs [onClick]. */
    fun makeLink(ctx: Context?, text: String, linkText: String, onClick: Runnable): SpannableString {
        val spannable = SpannableString(text)
        // indexOf returns -1 when linkText is absent, and then the text comes back with no span.
        // For example, "Read terms" with "terms" gives start 5 and a span over 5 to 10.
        val start = text.indexOf(linkText)
        if (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick.run()
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
