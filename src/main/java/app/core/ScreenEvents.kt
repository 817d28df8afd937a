/*
 * A single object whose one call logs the highway code opening and the hwc_content screen view.
 */
package app.core

/** Analytics of the older screens' visits. */
object ScreenEvents {
    /** The rules book's contents were shown (again), as the highway code screen reports it. */
    fun onPddResumed() {
        Analytics.logHighwayCodeContentOpened()
        Analytics.trackScreen("hwc_content")
    }
}
