/*
 * Decides from the licence flag and a whole-day count alone. Unlicensed with 1 day gives false;
 * unlicensed with 2 or more days gives true; licensed always gives false.
 */
package app.core

import android.content.Context

/**
 * The third-day sale is offered to a user without a licence from the third day after install on
 * (two whole days since install).
 */
class ThirdDaySaleChecker(private val ctx: Context) {
    fun shouldShow(hasLicense: Boolean, daysSinceInstall: Int): Boolean = !hasLicense && daysSinceInstall >= 2
}
