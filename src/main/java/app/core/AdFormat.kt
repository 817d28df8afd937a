/*
 * Each constant's name is printed, as it stands, into the failure message.
 */
package app.core

/** The kind of ad an [AdFailureException] is about. */
enum class AdFormat {
    Interstitial,
}
