/*
 * Writes one boolean under "pref_full_version".
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/** The full-version flag that the old billing screens keep in the default preferences. */
object PurchasePrefs {
    @JvmStatic
    fun setFullVersion(context: Context, isFullVersion: Boolean) {
        // The edit {} extension applies rather than commits, so the write finishes in the
        // background.
        context.defaultPrefs.edit { putBoolean("pref_full_version", isFullVersion) }
    }
}
