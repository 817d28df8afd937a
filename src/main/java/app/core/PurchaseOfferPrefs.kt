/*
 * Decides whether a time-limited purchase offer may be shown, keeping its state in a private
 * SharedPreferences file. markShownIfEligible records the first showing and sets an end time one
 * day later. After that time, shouldShowOffer sets a permanent ended flag. The app must be at
 * least three days past install, and at least one of three feature flags must be on.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PurchaseOfferPrefs(
    private val appInfo: AppInfo,
    ctx: Context,
) {

    private val prefs: SharedPreferences =
        ctx.getSharedPreferences("third_day_sale", Context.MODE_PRIVATE)

    private val shownKey = "shown"
    private val timestampKey = "timestamp_finish_sale_shown"
    private val saleEndedKey = "sale_was_ended"

    fun shouldShowOffer(): Boolean {
        if (prefs.getBoolean(saleEndedKey, false)) {
            return false
        }
        val timestampShown = prefs.getLong(timestampKey, 0)
        // A timestamp of 0 means the offer was never shown. If it was shown at T, any check after
        // T+86,400,000 ms latches saleEndedKey, so later calls return at the first test.
        if (timestampShown != 0L && timestampShown < System.currentTimeMillis()) {
            prefs.edit {
                putBoolean(saleEndedKey, true)
            }
            return false
        }
        // The install-age test passes from day 3 onward.
        if (appInfo.daysSinceInstall() < 3) {
            return false
        }
        if (FeatureFlags.isSaleEnabled() || FeatureFlags.isDiscountEnabled() || FeatureFlags.isPromoEnabled()) {
            return true
        }
        return false
    }

    fun markShownIfEligible(): Boolean {
        // Because this uses contains rather than the stored value, any stored entry blocks a
        // second marking.
        if (prefs.contains(shownKey)) {
            return false
        }
        if (!shouldShowOffer()) {
            return false
        }
        // The flag and the end time are written in one edit, and 24*60*60*1000 = 86,400,000 fits
        // in Int before it is added to the Long time.
        prefs.edit {
            putBoolean(shownKey, true)
            // the sale ends one day after the offer is first shown
            putLong(timestampKey, System.currentTimeMillis() + 24 * 60 * 60 * 1000)
        }
        return true
    }

    companion object
}
