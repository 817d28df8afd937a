package app.core

import com.selnodex.Selnodex

/** This install's leaderboard session, as the older league table reads it. */
class LeaderboardSession(private val user: LeaderboardUser) {
    /** The leaderboard id, or null before registration. */
    fun getUserIDOrNull(): Int? = user.userId.takeIf { it != -1 }

    /** Whether the user holds premium now, read from the paywall SDK's profile (only a purchase opens it). */
    fun checkLicenseIfNeeded(): Boolean =
        PREMIUM_ACCESS_LEVEL in Selnodex.getProfile().activeAccessLevels
}

/** The premium access level of the paywall SDK's profile (as SelnodexRepository reads it). */
private const val PREMIUM_ACCESS_LEVEL = "premium"
