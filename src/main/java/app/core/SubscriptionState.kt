package app.core

import com.selnodex.Selnodex

/**
 * The user's access as the paywall SDK's profile reports it: allowed only while the premium access
 * level (SelnodexRepository's) is active, which only a purchase opens.
 */
object SubscriptionState {
    fun isAllowed(): Boolean = "premium" in Selnodex.getProfile().activeAccessLevels
}
