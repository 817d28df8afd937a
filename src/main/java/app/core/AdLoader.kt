/*
 * A request only writes a log line. Callers get no result and no callback, and they carry on at
 * once.
 */
package app.core

/**
 * Requests the exam form's interstitial ad. The ad networks are the stand-ins of stubs/, which
 * serve no ad, so nothing is loaded and the form goes on without one.
 */
object AdLoader {
    @JvmStatic
    fun request() {
        Logger.log("Interstitial ad requested")
    }
}
