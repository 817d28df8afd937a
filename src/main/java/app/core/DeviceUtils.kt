/*
 * Holds stateless Android device helpers that each read from the given Context and keep no state
 * between calls. They convert display units, check whether the active network uses a supported
 * transport, and turn the installer package into a readable store name.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object DeviceUtils {

    /** Tablets have a smallest screen width of 600dp or more. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = DensityUtils.isTablet(context)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // The product is truncated toward zero, not rounded; for example, 10dp at density 2.625
        // gives 26.25 and returns 26.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        // Only cellular, Wi-Fi and Ethernet transports count as available. Any other transport
        // gives false, and so does a missing capabilities object.
        return networkCapabilities?.let {
            when {
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } ?: false
    }

    fun getInstallerName(ctx: Context): String {
        val installer = ctx.packageManager.getInstallerPackageName(ctx.packageName)
        // A null or blank installer becomes "unknown", and the listed store packages map to
        // display names. Any other package name is returned unchanged.
        val manager = when {
            installer.isNullOrBlank() -> "unknown"
            installer in listOf("com.android.vending","com.google.market" ) -> "Google Play"
            "com.huawei.appmarket" == installer -> "Huawei AppGallery"
            "com.sec.android.app.samsungapps" == installer -> "Samsung Apps"
            else -> installer
        }
        return manager
    }
}
