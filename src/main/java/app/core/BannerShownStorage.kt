/*
 * Remembers which banner ids were already shown by keeping them as one string set in private
 * shared preferences, read again on every check and on every mark.
 */
package app.core

import android.content.Context

class BannerShownStorage(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("cust_dev", Context.MODE_PRIVATE)
    private val bannerKey = "shown_banner_ids"

    fun isBannerShown(id: String): Boolean {
        val set = prefs.getStringSet(bannerKey, emptySet()) ?: emptySet()
        return set.contains(id)
    }

    fun markBannerShown(id: String) {
        val set = prefs.getStringSet(bannerKey, emptySet()) ?: emptySet()
        // A new set is built instead of adding to the returned one, because the set from
        // getStringSet must not be modified.
        val newSet = set + id
        prefs.edit().putStringSet(bannerKey, newSet).apply()
    }
}
