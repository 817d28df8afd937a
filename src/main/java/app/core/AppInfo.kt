/*
 * Reads and writes a private app_info preferences file, which holds the recorded version code, a
 * launch counter and the set of local day numbers with a launch. The versionCode setter first
 * captures the value left by the previous start and then stores the new one, so
 * getPreviousVersionCode keeps the old value for the rest of the process. Build facts are exposed
 * as new flows on every read.
 */
package app.core

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Facts about the running app. ExamApp sets the version on every start; setting [versionCode]
 * also records it, so the next start can read it back through [getPreviousVersionCode].
 */
class AppInfo(private val context: Context) {

    /**
     * The file is opened lazily, so constructing AppInfo does not open it. It is opened on the
     * first read or write.
     */
    private val prefs by lazy { context.getSharedPreferences("app_info", Context.MODE_PRIVATE) }

    /** The version code stored by the previous start, read before this start overwrites it. */
    private var previousVersionCode: Int? = null

    /**
     * Each getter below wraps the current value in a new flow, so a later change to isDevBuild
     * shows only in flows read after it.
     */
    var isDevBuild: Boolean = false

    /** Dev builds send web-store payments in the store's test mode; release builds never do. */
    val isTestMode: StateFlow<Boolean>
        get() = MutableStateFlow(isDevBuild)

    /** Dev builds mark the right answer of each patrol test question; release builds never do. */
    val showCorrectAnswers: StateFlow<Boolean>
        get() = MutableStateFlow(isDevBuild)

    /** The info button (and its dialog) is offered only where FeatureFlags enables the info dialog. */
    fun infoButtonEnabled(): StateFlow<Boolean> = MutableStateFlow(FeatureFlags.isInfoDialogEnabled())

    /** Developer tools (variation picker, developer settings) are offered only in dev builds. */
    fun developerMode(): Flow<Boolean> = flowOf(isDevBuild)

    /**
     * A Firebase Test Lab device (it sets the system setting "firebase.test.lab" to "true"); such
     * devices get no ads.
     */
    fun isTestDevice(context: Context): Boolean =
        android.provider.Settings.System.getString(context.contentResolver, "firebase.test.lab") == "true"

    var versionName: String = ""

    /** The id the leaderboard server knows this app by (its package name); requests send it as bundle_id. */
    val promocode: String
        get() = context.packageName

    var versionCode: Int = 0
        set(value) {
            // The previous value is captured once per instance. With 12 stored and 13 set,
            // previous becomes 12 and stays 12, even after 13 is written or the setter runs again.
            if (previousVersionCode == null) previousVersionCode = prefs.getInt(VERSION_CODE_KEY, 0)
            field = value
            prefs.edit().putInt(VERSION_CODE_KEY, value).apply()
        }

    /** 0 on a fresh install, which counts as older than every version. */
    fun getPreviousVersionCode(): Int = previousVersionCode ?: prefs.getInt(VERSION_CODE_KEY, 0)

    /** True until a version code has been recorded by an earlier start. */
    fun isFirstLaunch(): Boolean = getPreviousVersionCode() == 0

    /** Whether the system currently lets the app post notifications. */
    val isPushAllowed: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Counts this launch and marks today (local day number) as a day the app was used. */
    fun registerLaunch() {
        // The set is copied because the set that getStringSet returns must not be changed in
        // place.
        val days = prefs.getStringSet(ACTIVE_DAYS_KEY, emptySet())!!.toMutableSet()
        // Adding today's number a second time leaves the set unchanged, so several launches on one
        // day count as one active day.
        days.add(dayNumber(System.currentTimeMillis()).toString())
        prefs.edit()
            .putInt(LAUNCH_COUNT_KEY, launchCount() + 1)
            .putStringSet(ACTIVE_DAYS_KEY, days)
            .apply()
    }

    fun launchCount(): Int = prefs.getInt(LAUNCH_COUNT_KEY, 0)

    /** The number of distinct days with at least one registered launch. */
    fun activeDays(): Int = prefs.getStringSet(ACTIVE_DAYS_KEY, emptySet())!!.size

    fun daysUsed(): Int = activeDays()

    /** The first install time the package manager reports (after a reinstall, the reinstall time). */
    fun installDate(): Date =
        Date(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime)

    /**
     * Whole days, rounded down: 47 hours after install gives 1.
     */
    fun daysSinceInstall(): Int =
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installDate().time).toInt()

    private fun dayNumber(millis: Long): Long {
        // Adding the zone offset puts each day boundary at local midnight. For example, at UTC+3,
        // 22:00 UTC is 01:00 on the next local day and gets the next day number.
        val offset = java.util.TimeZone.getDefault().getOffset(millis)
        return TimeUnit.MILLISECONDS.toDays(millis + offset)
    }

    private companion object {
        /**
         * These keys name the stored values, so changing one loses what earlier starts recorded.
         */
        const val VERSION_CODE_KEY = "version_code"
        const val LAUNCH_COUNT_KEY = "launch_count"
        const val ACTIVE_DAYS_KEY = "active_days"
    }
}
