/*
 * Receives AppMetrica startup parameters and passes the device ID hash to the optional callback
 * only when both the result and the hash are non-null.
 */
package app.core

import io.appmetrica.analytics.StartupParamsCallback
import io.appmetrica.analytics.StartupParamsCallback.Reason
import io.appmetrica.analytics.StartupParamsCallback.Result

import java.util.Objects

internal class StartupParamsListener(private val callback: ((String) -> Unit)?) :
    StartupParamsCallback {

    override fun onReceive(result: Result?) {
        result?.deviceIdHash?.let {
            callback?.invoke(it)
        }
    }

    /**
     * Errors never reach the callback.
     */
    override fun onRequestError(reason: Reason, result: Result?) {
        Objects.toString(reason)
    }
}
