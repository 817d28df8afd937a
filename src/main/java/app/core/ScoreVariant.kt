/*
 * Keeps the TextView's current typeface family and changes only its style; a null group gets the
 * normal style.
 */
package app.core

import android.graphics.Typeface
import android.widget.TextView

/** The quiz score badge's look in A/B group [variant]: bold in group B, plain otherwise. */
fun TextView.applyVariant(variant: AbTestGroup?) {
    setTypeface(typeface, if (variant == AbTestGroup.B) Typeface.BOLD else Typeface.NORMAL)
}
