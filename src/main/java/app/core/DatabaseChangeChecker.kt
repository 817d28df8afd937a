package app.core

import android.content.Context
import androidx.core.content.edit

/**
 * Tells whether the bundled question database has a new version since the home screen last
 * checked. The first check only records the version; a change is reported once, then the new
 * version counts as seen.
 */
class DatabaseChangeChecker(private val context: Context) {
    private val prefs = context.getSharedPreferences("database_change", Context.MODE_PRIVATE)

    /**
     * Example: the first call finds -1, stores 5 and returns false. Later calls with 5 return
     * false. When the assets hold 6, it stores 6 and returns true once.
     */
    fun hasChanged(): Boolean {
        val current = AssetDatabaseHelper.readVersion(context)
        val seen = prefs.getInt(KEY_SEEN_VERSION, -1)
        if (seen == current) return false
        // Writes before returning, so the same change is not reported a second time.
        prefs.edit { putInt(KEY_SEEN_VERSION, current) }
        return seen != -1
    }

    private companion object {
        const val KEY_SEEN_VERSION = "seen_version"
    }
}
