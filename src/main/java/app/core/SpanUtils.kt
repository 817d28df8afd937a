/*
 * Adds one StyleSpan for each indexOf match of each name.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** Styled text of the older screens. */
object SpanUtils {
    /** The text with each of [names] (every occurrence) in bold; [italic] adds italics. */
    @JvmStatic
    fun highlightNames(context: Context, text: String, names: List<String>, italic: Boolean): CharSequence {
        val spannable = SpannableString(text)
        // Empty names are dropped, since indexOf("") matches at every index and the loop would
        // never advance.
        names.filter { it.isNotEmpty() }.forEach { name ->
            var start = text.indexOf(name)
            while (start >= 0) {
                spannable.setSpan(StyleSpan(if (italic) Typeface.BOLD_ITALIC else Typeface.BOLD), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the match, so overlaps are skipped: in "aaa" the name
                // "aa" is bolded once, at 0.
                start = text.indexOf(name, start + name.length)
            }
        }
        return spannable
    }
}
