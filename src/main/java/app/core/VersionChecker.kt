/*
 * Records the version code the app was installed with, once, in default shared preferences under a
 * fixed key. checkInstallVersion returns early when a nonzero code is already stored. Otherwise it
 * compares the package's first-install and last-update times, picks either the version code or a
 * negative reason code, and saves the result. getInstallVersion runs that check before reading, so
 * a first call stores a code and then returns it.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.text.format.DateFormat
import androidx.core.content.edit

internal class VersionChecker(private val logger: Logger2) {
    fun checkInstallVersion(context: Context) {
        logger.d(TAG, "Check install version code")

        val preferences = getPreferences(context)
        // 0 means nothing has been recorded yet. Any stored nonzero code ends the check, including
        // a negative failure code, so a failure is never retried.
        val currentCode = preferences.getInt(InstallationVersionCode, 0)
        if (currentCode != 0) {
            logger.d(TAG, "Install version code is $currentCode")
            return
        }

        logger.d(TAG, "Install version code is unknown")

        try {
            val packageInfo = getPackageInfo2(context)
            logger.d(TAG, "First install time is ${packageInfo.firstInstallTime.formatTime()}")
            logger.d(TAG, "Last update time is ${packageInfo.lastUpdateTime.formatTime()}")
            // negative codes record why the install version could not be determined
            val code = if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                // app not updated since install
                if (packageInfo.firstInstallTime == 0L) -2 else packageInfo.versionCode
            } else {
                // Worked case: first install 1000 and last update 5000 give versionCode. A
                // first-install time of 0 with an update time of 5000 gives -3, and a positive
                // install time with a nonpositive update time gives -4.
                when {
                    packageInfo.firstInstallTime <= 0 -> -3
                    packageInfo.lastUpdateTime <= 0 -> -4
                    else -> packageInfo.versionCode
                }
            }
            // Negative results are logged as errors with a synthetic exception, but they are still
            // saved.
            if (code < 0) {
                logger.e(TAG, "Failed get install version", Exception("Failed get install version"))
            }

            saveInstallVersionCode(preferences, code)
        } catch (e: PackageManager.NameNotFoundException) {
            logger.e(TAG, "Failed get install version: get package info exception", e)
            // -1 marks a package that the package manager could not find.
            saveInstallVersionCode(preferences, -1)
        }
    }

    fun getPackageInfo2(context: Context): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    fun saveInstallVersionCode(preferences: SharedPreferences, code: Int) {
        preferences.edit {
            putInt(InstallationVersionCode, code)
        }
        logger.d(TAG, "Set install version code to $code")
    }

    /**
     * Returns 0 while no code has been stored.
     */
    fun getInstallVersionCode(context: Context): Int = getPreferences(context).getInt(InstallationVersionCode, 0)

    /** The install version code, recorded first when it is not yet (for the older ABTest). */
    fun getInstallVersion(context: Context): Int {
        checkInstallVersion(context)
        return getInstallVersionCode(context)
    }

    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Used only to render install and update times in debug logs.
     */
    fun Long.formatTime(): CharSequence = DateFormat.format("dd.MM.yyyy kk:mm:ss", this)

    companion object {
        private const val TAG = "VersionHelper"
        private const val InstallationVersionCode = "InstallationVersionCode"
    }
}
