/*
 * Answers each access check by reading the SDK profile afresh, so nothing is cached between calls.
 */
package app.core

import com.selnodex.Selnodex

/**
 * The access tiers that the paywall SDK's profile reports: each is open only while its access level
 * ("basic" or "premium") is active, which only a purchase opens.
 */
object AccessPolicy {
    fun hasBasic(): Boolean = "basic" in Selnodex.getProfile().activeAccessLevels

    fun hasPremium(): Boolean = "premium" in Selnodex.getProfile().activeAccessLevels
}
