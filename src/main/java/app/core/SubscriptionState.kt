/*
 * Asks AccessPolicy.hasPremium on every call; nothing is cached here.
 */
package app.core

/**
 * The user's access as the paywall SDK's profile reports it: allowed only while the premium access
 * level is active, which only a purchase opens.
 */
object SubscriptionState {
    fun isAllowed(): Boolean = AccessPolicy.hasPremium()
}
