/*
 * One DeviceIdProvider, made with the shared Logger, serves every call, so all callers get its
 * stored id.
 */
package app.core

import android.content.Context

/**
 * The device id used for A/B test bucketing; [DeviceIdProvider] derives and stores it, so every
 * call returns the same hashed id.
 */
object DeviceIdentifier {
    private val provider = DeviceIdProvider(Logger)

    fun getDeviceId(context: Context): String = provider.getDeviceId(context)
}
