/*
 * Maps booleans to visibility constants. Example: setVisibleOrInvisible(false, false) gives
 * INVISIBLE and (false, true) gives GONE, while visible wins whatever goneWhenHidden is.
 */
package app.core

import android.view.View

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows the view, or hides it: INVISIBLE, so it keeps its place in the layout, or GONE when
 * [goneWhenHidden] is set.
 */
fun View.setVisibleOrInvisible(visible: Boolean, goneWhenHidden: Boolean) {
    visibility = when {
        visible -> View.VISIBLE
        goneWhenHidden -> View.GONE
        else -> View.INVISIBLE
    }
}
