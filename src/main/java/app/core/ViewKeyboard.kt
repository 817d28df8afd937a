/*
 * View extensions for hiding a view and dismissing the keyboard.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Takes the view out of the layout (GONE). */
fun View.gone() {
    visibility = View.GONE
}

/** Hides the soft keyboard shown for this view; [clearFocus] also drops the view's focus. */
fun View.hideKeyboard(clearFocus: Boolean) {
    // A safe cast, so a missing service leaves the keyboard alone instead of throwing.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
    if (clearFocus) clearFocus()
}
