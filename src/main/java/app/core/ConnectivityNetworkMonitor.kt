/*
 * Reports to a listener whether any network with internet capability is available. Building the
 * object registers a network callback, so events start at once and continue until shutdown
 * unregisters it. Each availability or loss event recomputes the status across all networks and
 * pushes the result to the listener. isOnline gives the same answer on demand, but it does not use
 * any event.
 */
package app.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class ConnectivityNetworkMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkMonitor.ConnectivityListener
) : NetworkMonitor {

    @Suppress("DEPRECATION")
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            updateConnectivity(network = network, networkIsOn = true)
        }

        override fun onLost(network: Network) {
            updateConnectivity(network = network, networkIsOn = false)
        }
    }

    init {
        // The request asks only for internet-capable networks, so only those networks cause
        // onAvailable and onLost events.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    @Suppress("DEPRECATION")
    override fun isOnline(): Boolean {
        // A network whose capabilities come back null counts as offline.
        return connectivityManager.allNetworks.any { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    @Suppress("DEPRECATION")
    private fun updateConnectivity(network: Network, networkIsOn: Boolean) {
        // The event's own network is judged by the event's flag, not by its capabilities. For
        // example, if Wi-Fi is lost while mobile data still has internet, the result is true.
        val online = connectivityManager.allNetworks.any { otherNetwork ->
            if (otherNetwork == network) {
                networkIsOn
            } else {
                connectivityManager.getNetworkCapabilities(otherNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
        }
        listener.onConnectivityChange(isConnected = online)
    }

    @Suppress("DEPRECATION")
    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
