/*
 * ConnectivityListener is a fun interface, so a Kotlin lambda can be passed wherever one is
 * expected.
 */
package app.core

/**
 * Watches whether the device has a network with internet access until [shutdown] is called.
 */
interface NetworkMonitor {
    fun isOnline(): Boolean

    fun shutdown()

    /** Told each time connectivity may have changed, with the current state. */
    fun interface ConnectivityListener {
        fun onConnectivityChange(isConnected: Boolean)
    }
}
