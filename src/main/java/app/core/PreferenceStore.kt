/*
 * Keeps a flag in a private preferences file that records whether the rate-us prompt was shown.
 * The flag is only ever set to true and reads as false until then.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/** Shared preferences of the rate-us prompt. */
class PreferenceStore(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("rate_us", Context.MODE_PRIVATE)

    fun setRateUsPrompted() {
        prefs.edit { putBoolean(KEY_PROMPTED, true) }
    }

    fun isRateUsPrompted(): Boolean = prefs.getBoolean(KEY_PROMPTED, false)

    private companion object {
        const val KEY_PROMPTED = "prompted"
    }
}
