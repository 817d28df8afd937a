/*
 * A single accessor that returns the defaultPrefs extension for any context.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences. */
object Prefs {
    fun get(context: Context): SharedPreferences = context.defaultPrefs
}
