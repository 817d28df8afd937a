package app.core

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences, for the older screens. */
object Prefs {
    fun sharedPreferences(context: Context): SharedPreferences = context.defaultPrefs
}
