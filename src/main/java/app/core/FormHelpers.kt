/*
 * Small helpers for the older screens: two preference sources, the screen density and an image
 * shortcut.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** The app's default settings, as the old forms read them. */
fun getPreferences(context: Context): SharedPreferences = context.defaultPrefs

/** Where the old forms keep their own choices (the ticket range filter). */
fun getStorage(context: Context): SharedPreferences =
    context.getSharedPreferences("old_forms", Context.MODE_PRIVATE)

/**
 * Returns the same preferences as getPreferences, under another name.
 */
fun preferences(context: Context): SharedPreferences = context.defaultPrefs

/**
 * Returns pixels per dp, where density = dpi / 160; a 320 dpi screen gives 2.0, so 16dp becomes
 * 32px.
 */
fun getDensity(context: Context): Float = context.resources.displayMetrics.density

fun android.widget.ImageView.setDrawable(@androidx.annotation.DrawableRes res: Int) = setImageResource(res)
