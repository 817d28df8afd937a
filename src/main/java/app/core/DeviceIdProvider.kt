/*
 * Produces a device identifier in two stages. getOrCreateAndroidId takes the value stored under
 * "di" in the "DeviceHelper" preferences, or on first use reads the system Android ID, substitutes
 * "NoAndroidId" when that read fails, and persists the result. The value is also kept in this
 * instance's field. getDeviceId hashes that value plus a fixed suffix with DigestUtil.sha1Hex, and
 * returns "undefined" when either caught exception is thrown.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

/**
 * Provides a stable device identifier derived from the Android ID.
 * The result is cached in memory and persisted in SharedPreferences.
 */
class DeviceIdProvider(
    private val logger: Logger2,
) {

    private var cachedDeviceId: String? = null

    fun getOrCreateAndroidId(context: Context): String? {
        if (cachedDeviceId == null) {
            // The placeholder is assigned first, so an exception from the Settings lookup leaves
            // "NoAndroidId" in place, and that value is then persisted and returned.
            cachedDeviceId = "NoAndroidId"
            val prefs: SharedPreferences = context.getSharedPreferences("DeviceHelper", 0)
            // A missing key yields the default, which is then treated as "not yet stored" by the
            // check below.
            val stored = prefs.getString("di", "")!!
            if (stored.isEmpty()) {
                try {
                    cachedDeviceId = Settings.Secure.getString(
                        context.contentResolver, "android_id"
                    )
                    if (cachedDeviceId == null) {
                        cachedDeviceId = "NoAndroidId"
                        logger.e("DeviceInfo", "No Android ID", Exception("Android ID is null"))
                    }
                } catch (e: Exception) {
                    logger.e("DeviceInfo", "No Android ID", e)
                }
                // The fallback value is persisted too, so any later instance reads "NoAndroidId"
                // from storage and never queries Settings again.
                prefs.edit().putString("di", cachedDeviceId).apply()
            } else {
                cachedDeviceId = stored
            }
        }
        return cachedDeviceId
    }

    fun getDeviceId(context: Context): String {
        var id = "undefined"
        try {
            // The hash is recomputed on every call and is not cached; only the underlying Android
            // ID is.
            id = DigestUtil.sha1Hex(getOrCreateAndroidId(context) + "kbtf67")
        } catch (e: NoSuchAlgorithmException) {
            logger.e("DeviceInfo", "UnsupportedEncodingException", e)
        } catch (e: UnsupportedEncodingException) {
            logger.e("DeviceInfo", "UnsupportedEncodingException", e)
        }
        // The logged id is the hash, or "undefined" when hashing threw.
        logger.d("DeviceInfo", "Device id = $id")
        return id
    }
}
