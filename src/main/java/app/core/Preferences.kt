/*
 * Writes one-way true flags into the default preferences. Every function here only sets a key and
 * never clears one.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/**
 * Flags of the Express purchase screen, stored in the app's default preferences: whether the screen
 * hid Express on launch or on a restore, whether the user chose Express, and whether Express was bought
 * (each under its "<source>" key when one is given).
 */
object Preferences {
    private fun put(context: Context, key: String) = context.defaultPrefs.edit { putBoolean(key, true) }

    /**
     * These two take their context from appContext(), so callers pass none.
     */
    fun pushExpressModeHiddenOnLaunch() = put(appContext(), "express_mode_hidden_on_launch")

    /**
     * With source "menu", the key becomes menu_hidden_on_restore.
     */
    fun pushExpressModeHiddenOnRestore(source: String) = put(appContext(), "${source}_hidden_on_restore")

    fun pushExpressModeShown(context: Context, source: String) = put(context, "${source}_shown")

    fun pushExpressModeAvailable(context: Context, source: String) = put(context, "${source}_available")
}
