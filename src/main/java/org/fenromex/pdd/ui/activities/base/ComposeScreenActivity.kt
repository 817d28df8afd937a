/*
 * Base for the older Compose screens, holding two flags that subclasses override and two readings
 * of the current resources. Content height is the display's pixel height divided by its density,
 * then rounded: 2400 px at density 2.625 is 914.29, so 914 dp.
 */
package org.fenromex.pdd.ui.activities.base

import kotlin.math.roundToInt

/**
 * The older Compose screens' base (league table, own profile): whether the screen draws itself in
 * Compose, whether it is opened from another screen, its content height and UI scale.
 */
abstract class ComposeScreenActivity : ExamActivity() {
    open fun isComposeScreen(): Boolean = false

    open val isNestedScreen: Boolean = false

    /** The height (dp) the screen's content may take: the display's height. */
    fun getContentHeight(): Int = resources.displayMetrics.let { it.heightPixels / it.density }.roundToInt()

    /** The user's font scale, by which these screens scale their spacing. */
    fun uiScale(): Float = resources.configuration.fontScale
}
