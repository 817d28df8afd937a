/*
 * Gathers small device checks. Network availability delegates to DeviceUtils, night-mode support
 * is fixed at true, and Storage reports free space on the data partition.
 */
package app.core

import android.content.Context
import android.os.Environment
import android.os.StatFs

object ThemeUtils {
    fun isNetworkAvailable(ctx: Context): Boolean = DeviceUtils.isNetworkAvailable(ctx)

    /** AppCompat's night resources are available on every supported Android version. */
    fun isNightModeSupported(ctx: Context): Boolean = true

    val storage = Storage

    /**
     * The division truncates toward zero: 1,572,864 free bytes report as 1 MB.
     */
    object Storage {
        /** Free space of the app's data partition, in megabytes. */
        fun freeSpaceMb(): Long = StatFs(Environment.getDataDirectory().path).availableBytes / (1024 * 1024)
    }
}
