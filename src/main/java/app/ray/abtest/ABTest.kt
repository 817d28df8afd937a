/*
 * Assigns each user a variation of one A/B test, keeps it in the "ab_test" preferences and reports
 * it to analytics. init checks and stores the test setup and must run before getVariation, which
 * otherwise throws. On its first call getVariation reads any saved variation; if none is saved, it
 * either hashes the user id with the test name to pick a share-weighted variation, or marks the
 * user OutOfTest when the install version is older than the test start version. setVariation
 * overrides the choice, and reset clears both the preferences and the in-memory setup.
 */
package app.ray.abtest

import android.content.Context
import android.content.SharedPreferences
import app.core.Analytics
import app.core.InstallVersionProvider
import app.core.Logger2
import app.core.RandomStrings
import app.core.Variation
import app.core.VariationShare
import java.math.BigInteger
import java.security.InvalidParameterException
import java.security.MessageDigest

class ABTest(private val analytics: Analytics, context: Context, private val logger: Logger2) {

    private val installVersionProvider = InstallVersionProvider(context, logger)

    var testName: String? = null
        private set
    private var variations: HashMap<Variation, VariationShare>? = null
    private var userId: String? = null
    private var testStartVersionCode = 0
    private var variation: Variation? = null

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("ab_test", Context.MODE_PRIVATE)
    }

    private fun getVariationKey() = "${testName}_variation"

    fun init(testName: String?, variations: HashMap<Variation, VariationShare>?, testStartVersionCode: Int, userId: String?) {
        logger.debug("ABTest", "Init")
        // A non-blank testName means init already ran; only reset clears it so init can run again.
        if (!RandomStrings.isBlank(this.testName)) throw IllegalStateException("You should invoke ABTest.init() only once on app. One test per version.")
        if (RandomStrings.isBlank(testName)) throw InvalidParameterException("Empty test name")
        if (variations == null || variations.size <= 1) throw InvalidParameterException("Need more variations")
        if (variations.containsKey(Variation.Default) || variations.containsKey(Variation.OutOfTest)) throw InvalidParameterException("This variation shouldn't be here")
        // Shares must total exactly 100 because generateVariation builds one slot per share point
        // and indexes it with a number from 0 to 99.
        if (variations.values.sumOf { it.share } != 100) throw InvalidParameterException("Shares amount should be 100")
        this.testName = testName
        this.variations = variations
        this.testStartVersionCode = testStartVersionCode
        this.userId = userId
    }

    fun reset(context: Context) {
        logger.debug("ABTest", "Reset")
        getPreferences(context).edit().clear().apply()
        testName = null
        userId = null
        testStartVersionCode = 0
        variations = null
        variation = null
    }

    @Synchronized
    fun getVariation(c: Context): Variation? {
        if (testName == null) throw InvalidParameterException("Initialize testName")
        if (variations == null) throw InvalidParameterException("Initialize variations")
        // The variation is cached, so preferences are read only until a value is held; reset and
        // setVariation change the cache.
        if (this.variation == null) {
            // A missing key reads as Default, which means "not yet assigned"; valueOf throws if
            // the stored text is not a Variation constant.
            val variation =
                getPreferences(c).getString(getVariationKey(), Variation.Default.name)
                    .let { Variation.valueOf(it!!) }
            this.variation = variation
            if (variation == Variation.Default) {
                val installVersion = installVersionProvider.getInstallInfo().getInstallVersion(c)
                // Users whose install version is older than the test start version are left out of
                // the test.
                if (installVersion >= testStartVersionCode) {
                    this@ABTest.variation = generateVariation()
                    updateAnalytics()
                    logger.info("ABTest", "getVariation: generated variation ${this@ABTest.variation}")
                } else {
                    this@ABTest.variation = Variation.OutOfTest
                    logger.info("ABTest", "getVariation: out of test. Install version: $installVersion, test start version: $testStartVersionCode")
                }
                // Written only on first assignment; a stored non-Default value is returned
                // unchanged without touching analytics.
                getPreferences(c).edit().putString(getVariationKey(), this@ABTest.variation!!.name).apply()
            }
        }
        return this.variation
    }

    fun getVariationName(c: Context): String {
        val variation = getVariation(c)
        // Default and OutOfTest are not keys in the map, so their enum names are used instead.
        return variations!![variation]?.name ?: variation!!.name
    }

    fun setVariation(c: Context, variation: Variation) {
        this.variation = variation
        getPreferences(c).edit().putString(getVariationKey(), variation.name).apply()
        if (variation == Variation.OutOfTest) {
            // OutOfTest removes the test property from the user, while any other variation sets it
            // to that variation's share name.
            analytics.updateUserProperties(emptyMap(), listOf("АБ–тест"))
        } else {
            analytics.updateUserProperties(mapOf("АБ–тест" to getVariationValue(variation)), emptyList())
        }
    }

    fun updateAnalytics() {
        val variation = this.variation
        // Only variations from the configured map are reported; Default and OutOfTest are not keys
        // there.
        if (variation != null
            && variation != Variation.OutOfTest
            && variation != Variation.Default
        ) {
            val name = getVariationValue(variation)
            analytics.updateUserProperties(mapOf("АБ–тест" to name), emptyList())
            logger.info("ABTest", "updateAnalytics: set АБ–тест to $name")
        }
    }

    private fun getVariationValue(variation: Variation) = variations!![variation]!!.name

    /**
     * Returns a stable number from 0 to 99 for the same user id and salt, or -1 when either is
     * null or empty or hashing fails.
     */
    fun getRandomNum(userId: String?, salt: String?): Int {
        if (salt.isNullOrEmpty() || userId.isNullOrEmpty()) return -1
        return try {
            val userEmail2 = userId + salt
            val md5 = MessageDigest.getInstance("MD5")
            val result = md5.digest(userEmail2.toByteArray())
            // Convert to Int
            BigInteger(result.joinToString("") { "%02x".format(it) }, 16)
                .remainder(BigInteger.valueOf(100)).toInt()
        } catch (e: Exception) {
            logger.error("ABTest", e)
            -1
        }
    }

    /**
     * Example with shares A=30 and B=70 in that iteration order: slots 0 to 29 hold A and slots 30
     * to 99 hold B, so a hash number of 42 selects B.
     */
    fun generateVariation(): Variation {
        val variations2 = mutableListOf<Variation>()
        // Each variation takes as many of the 100 slots as its share
        for ((variationKey, variationShare) in variations!!) {
            repeat(variationShare.share) { variations2.add(variationKey) }
        }
        val salt = getRandomNum(userId, testName)
        // With no user id the user cannot be bucketed and is treated as outside the test.
        if (salt == -1) return Variation.OutOfTest
        return variations2[salt]
    }

    companion object

}
