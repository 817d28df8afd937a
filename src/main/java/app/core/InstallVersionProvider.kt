/*
 * Each getInstallInfo call builds a new VersionChecker around the held logger.
 */
package app.core

import android.content.Context

/**
 * The version code the app was installed with, as [VersionChecker] records it on first use.
 */
internal class InstallVersionProvider(context: Context, private val logger: Logger2) {
    fun getInstallInfo(): VersionChecker = VersionChecker(logger)
}
