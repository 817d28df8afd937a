/*
 * Keeps one online flag for the whole process. The first observeState builds a monitor whose
 * callback posts every change, and isConnected reads the latest value.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Whether the device is online, as a live value the old screens observe. */
object ConnectionState {
    private val state = MutableLiveData<Boolean>()
    private var monitor: NetworkMonitor? = null

    /** Starts watching the network on first use; the value follows every change. */
    fun observeState(context: Context): LiveData<Boolean> {
        if (monitor == null) {
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            monitor = ConnectivityNetworkMonitor(cm) { state.postValue(it) }.also { state.value = it.isOnline() }
        }
        return state
    }

    /**
     * False until observeState has first run, because the LiveData holds no value before then.
     */
    fun isConnected(): Boolean = state.value == true
}
