/*
 * Small extension helpers shared by the screens: short aliases for the preferences and the
 * activity, and switches for view visibility.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View

/** The default preferences, as the older screens name them. */
val Context.prefs: SharedPreferences get() = defaultPrefs

/** The activity itself, as the older screens name it. */
val Activity.activity: Activity get() = this

/**
 * Returns the receiver unchanged, like the activity property.
 */
fun Activity.asActivity(): Activity = this

/** Shows the view when [visible], otherwise takes it out of the layout. */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view when [visible]; hides it as GONE when [gone], else as INVISIBLE. */
fun View.visibleOrGone(visible: Boolean, gone: Boolean) {
    // visible overrides gone; INVISIBLE keeps the view's space in the layout, GONE frees it.
    visibility = if (visible) View.VISIBLE else if (gone) View.GONE else View.INVISIBLE
}

/** A social link that leads nowhere: none, or blank. */
fun String?.isEmptyLink(): Boolean = isNullOrBlank()
