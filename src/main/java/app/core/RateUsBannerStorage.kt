/*
 * Records in private shared preferences whether the rate-us banner was closed; isClosed reads
 * false until close stores true.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

class RateUsBannerStorage(ctx: Context) : Visibility {
    private val PREFS_NAME = "rate_us_banner"
    private val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val KEY_CLOSED = "closed"

    override fun close() {
        prefs.edit {
            putBoolean(KEY_CLOSED, true)
        }
    }

    override fun isClosed(): Boolean {
        return prefs.getBoolean(KEY_CLOSED, false)
    }

}
