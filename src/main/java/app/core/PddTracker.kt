/*
 * Sends one fixed screen name each time track is called.
 */
package app.core

/** Screen tracking of the older rules book form. */
object PddTracker {
    @JvmStatic
    fun track() {
        Analytics.trackScreen("pdd")
    }
}
