/*
 * Reads the running app's own package entry from the package manager; flags 0 returns the basic
 * entry only.
 */
package app.core

import android.content.Context
import android.content.pm.PackageInfo

/**
 * The app's own package entry (install time, version) as the package manager reports it.
 */
object PackageUtils {
    fun packageInfo(ctx: Context): PackageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
}
