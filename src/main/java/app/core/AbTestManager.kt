/*
 * Gives this device a bucket from its id at startup, stores it, and derives the A/B group from it
 * unless a group was forced and saved. initialize() must run first: until then bucket stays -1 and
 * group queries return null or false, except for a forced group, which is read straight from
 * preferences. The feature switches and the leaderboard mode all read the group through
 * activeGroup().
 */
package app.core

import android.content.Context
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Puts this device into a stable A/B bucket (0..99). The bucket is the MD5 of the device id taken
 * modulo 100, as in ABTest, and is stored on the first start, so a device keeps its bucket across
 * launches even if its id changes later.
 */
class AbTestManager(private val context: Context) {

    /**
     * Opened on first use, so constructing the manager does no disk work.
     */
    private val prefs by lazy { context.getSharedPreferences("ab_test_manager", Context.MODE_PRIVATE) }

    var isDevBuild: Boolean = false
        private set

    private var reportError: (Throwable) -> Unit = {}

    /** -1 until [initialize] has run or when the id could not be hashed. */
    var bucket: Int = -1
        private set

    fun initialize(isDevBuild: Boolean, reportError: (Throwable) -> Unit, deviceId: String) {
        this.isDevBuild = isDevBuild
        // Set before bucketOf runs, so a hashing failure goes to the new reporter.
        this.reportError = reportError
        // A stored bucket wins over the id, so hashing happens only while the key is missing.
        bucket = if (prefs.contains(BUCKET_KEY)) {
            prefs.getInt(BUCKET_KEY, -1)
        } else {
            // A failed hash (-1) is not stored, so the next launch tries again.
            bucketOf(deviceId).also { if (it >= 0) prefs.edit().putInt(BUCKET_KEY, it).apply() }
        }
    }

    /**
     * The group this device is in: the one chosen on the developer page if any, else the bucket's
     * (0..49 the first group, 50..99 the second); null while the device has no bucket.
     */
    private fun activeGroup(): AbTestGroup? {
        // valueOf throws for a stored name that matches no entry, so a forced name must equal an
        // entry's name exactly.
        prefs.getString(ACTIVE_GROUP_KEY, null)?.let { return AbTestGroup.valueOf(it) }
        if (bucket < 0) return null
        val groups = AbTestGroup.entries
        // Scales the bucket to the number of entries: with two entries, bucket 49 gives 49*2/100 =
        // 0 (A), bucket 50 gives 100/100 = 1 (B), and 99 gives 198/100 = 1.
        return groups[bucket * groups.size / 100]
    }

    fun isActive(group: AbTestGroup): Boolean = activeGroup() == group

    /** The daily streak runs in every group (the current result screen counts it for everyone). */
    fun isStreakEnabled(): Boolean = true

    /** Text of the plan screen's buy button. */
    fun cartButtonText(): String = context.getString(org.fenromex.pdd.R.string.plan_cart_button)

    /** The league table runs in every group, as the current app's leaderboard profile does; [leaderboardMode] picks its form. */
    fun isLeaderboardsEnabled(): Boolean = true

    /** The older screens' test (leagues on the profile) is on for the second group. */
    fun isEnabled(): Boolean = isActive(AbTestGroup.B)

    /** This device's group (null while it has none). */
    fun variant(): AbTestGroup? = activeGroup()

    /** The league table with leagues while that test is on, else the plain table. */
    fun leaderboardMode(): LeaderboardMode = if (isEnabled()) LeaderboardMode.Default else LeaderboardMode.Simple

    /** Forces [group] for this device (developer page); kept across launches. */
    fun setActive(group: AbTestGroup) {
        prefs.edit().putString(ACTIVE_GROUP_KEY, group.name).apply()
    }

    /** The running experiments with this device's variant in each. */
    fun config(): Config = Config(listOf(Experiment(activeGroup())))

    class Config(private val experiments: List<Experiment>) {
        fun experiments(): List<Experiment> = experiments
    }

    /** One experiment; [variant] is null while the device is in no group. */
    class Experiment(val variant: AbTestGroup?)

    private fun bucketOf(deviceId: String): Int = try {
        val digest = MessageDigest.getInstance("MD5").digest(deviceId.toByteArray())
        /**
         * Signum 1 reads the digest as a non-negative number, so the remainder lies in 0..99.
         */
        BigInteger(1, digest).remainder(BigInteger.valueOf(100)).toInt()
    } catch (e: Exception) {
        reportError(e)
        -1
    }

    private companion object {
        const val BUCKET_KEY = "bucket"
        const val ACTIVE_GROUP_KEY = "active_group"
    }
}
