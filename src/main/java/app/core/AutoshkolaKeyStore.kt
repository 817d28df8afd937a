/*
 * One string kept in the app's preferences under KEY; reads fall back to the empty string.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/**
 * The driving-school ("автошкола") key the user entered in the settings; empty while none is set.
 */
object AutoshkolaKeyStore {
    private const val KEY = "pref_autoshkola_key"

    fun getKey(ctx: Context): String = ctx.getPrefs().getString(KEY, "") ?: ""

    fun saveKey(ctx: Context, key: String) {
        // commit = true writes synchronously, so the key is on disk when saveKey returns.
        ctx.getPrefs().edit(commit = true) { putString(KEY, key) }
    }
}
