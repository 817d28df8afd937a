/*
 * Downloads a region-specific JSON parameters document and stores its raw text and fetch time in
 * default shared preferences. Parts of that text are parsed only when they are asked for.
 * fetchServerDataAsync refreshes the stored text when it is over an hour old or absent, and the
 * shareSettings, mainBanner and adBanner getters read it lazily and keep the parsed results in
 * memory. Share settings fill one mutable ShareSettings instance, after which the updates flow
 * emits so observers can read values again.
 */
package com.exam.data.remote_config

import android.app.Application
import androidx.annotation.Keep
import androidx.core.content.edit
import app.core.FeatureFlags
import app.core.Logger
import app.core.Region
import app.core.UrlFetcher
import app.core.defaultPrefs
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class RemoteConfig(
    private val app: Application,
    private val scope: CoroutineScope,
) {
    /** The params host; the `pdd.config.url` system property points it at a stand-in server. */
    private val configHost = System.getProperty("pdd.config.url") ?: "https://config.example"
    /**
     * Fixed at construction from FeatureFlags.region; each region maps to its own params script,
     * and any Region.UnitedStates value shares one.
     */
    private val serverUrl = when (FeatureFlags.region) {
        Region.Russia -> "$configHost/exam/params.php?platform=android"
        Region.Poland -> "$configHost/exam/params-pl.php?platform=android"
        Region.UnitedKingdom -> "$configHost/exam/params-uk.php?platform=android"
        Region.UkMoto -> "$configHost/exam/params-cat-a-uk.php?platform=android"
        Region.UkCd -> "$configHost/exam/params-cat-cd-uk.php?platform=android"
        Region.UkAdi -> "$configHost/exam/params-cat-adi-uk.php?platform=android"
        is Region.UnitedStates -> "$configHost/exam/params-us.php?platform=android"
    }
    private val surveysKey = "cdSurveys"
    private val serverDataKey = "pref_server_data"
    private val lastUpdateKey = "pref_last_update"

    /**
     * Emits Unit after each parse attempt that gets past the blank check; collectors learn only
     * that values may have changed and must read shareSettings again.
     */
    private val updateFlow = MutableSharedFlow<Unit>()
    val updates: SharedFlow<Unit> = updateFlow.asSharedFlow()

    /**
     * Stays null until a load returns a banner; a missing or unparsable banner is not cached, so
     * each access parses the stored text again.
     */
    private var cachedMainBanner: MainBannerData? = null
    private var cachedAdBanner: AdBannerData? = null
    private val shareSettingsData = ShareSettings()

    /**
     * lastUpdate reads 0 when never saved, so a fresh install is always stale; a fetch 90 minutes
     * ago gives 5,400,000 ms, above the 3,600,000 ms limit, so it is stale.
     */
    fun isStale() = System.currentTimeMillis() - lastUpdate > TimeUnit.HOURS.toMillis(1)

    fun fetchServerDataAsync() = CoroutineScope(Dispatchers.IO).launch {
        // Runs at most once: downloads only when the cached data is stale or missing.
        while (isStale() || !app.defaultPrefs.contains(serverDataKey)) {
            val text = UrlFetcher.fetchText(serverUrl)
            // A blank response leaves the previous text and timestamp unchanged, so isStale stays
            // true and a later call tries again.
            if (text.isNotBlank()) {
                app.defaultPrefs.edit { putString(serverDataKey, text) }
                saveLastUpdate()
            }
            break
        }
    }

    /**
     * Fills the shared ShareSettings instance from stored text; keys absent from the JSON leave
     * default or earlier values in place.
     */
    private fun parseServerData() {
        val text = app.defaultPrefs.getString(serverDataKey, "")!!

        // Blank stored text returns before isLoaded is set and without emitting, so the
        // shareSettings getter retries on its next access.
        if (text.trim().isEmpty()) {
            return
        }

        try {
            // Set before parsing, so even a malformed document is not parsed again on later
            // accesses; values assigned before an exception remain.
            shareSettingsData.isLoaded = true
            val jsonData = JSONObject(text)
            // A missing share object, or a missing shareSocialTexts array below, throws and skips
            // every later key, going straight to the catch block.
            val shareObj = jsonData.getJSONObject("share")
            if (shareObj.has("fb")) {
                val link = shareObj.getString("fb")
                shareSettingsData.facebookLink = link
            }
            if (shareObj.has("vk")) {
                val link = shareObj.getString("vk")
                shareSettingsData.vkLink = link
            }
            if (shareObj.has("tw")) {
                val link = shareObj.getString("tw")
                shareSettingsData.twitterLink = link
            }
            if (shareObj.has("ok")) {
                val link = shareObj.getString("ok")
                shareSettingsData.okLink = link
            }
            if (shareObj.has("email")) {
                val link = shareObj.getString("email")
                shareSettingsData.emailLink = link
            }
            if (shareObj.has("sms")) {
                val link = shareObj.getString("sms")
                shareSettingsData.smsLink = link
            }
            if (shareObj.has("others")) {
                val link = shareObj.getString("others")
                shareSettingsData.othersLink = link
            }
            val shareSocialTextsArray = jsonData.getJSONArray("shareSocialTexts")
            // Clearing removes the single empty default entry, so the list ends up holding exactly
            // the array's strings in order.
            shareSettingsData.shareSocialTexts.clear()
            for (index in 0 until shareSocialTextsArray.length()) {
                shareSettingsData.shareSocialTexts.add(shareSocialTextsArray.getString(index))
            }
            if (jsonData.has("schoolLanding")) {
                val schoolLanding = jsonData.getString("schoolLanding")
                shareSettingsData.schoolLanding = schoolLanding
            }
            if (jsonData.has("enableMainViewLargeAd")) {
                val largeAdMode = jsonData.getInt("enableMainViewLargeAd")
                shareSettingsData.largeAdMode = largeAdMode
            }
            if (jsonData.has("yandexAdChance")) {
                val value = jsonData.getDouble("yandexAdChance")
                shareSettingsData.yandexAdChance = value.toFloat()
            }
            if (jsonData.has("showQuestionProblemButton")) {
                val value = jsonData.getBoolean("showQuestionProblemButton")
                shareSettingsData.showProblemButton = value
            }
            if (jsonData.has("useCdn")) {
                val value = jsonData.getBoolean("useCdn")
                shareSettingsData.useCdn = value
            }
            if (jsonData.has("useAppsFlyer")) {
                val value = jsonData.getBoolean("useAppsFlyer")
                shareSettingsData.useAppsFlyer = value
            }
            if (jsonData.has("enableAdMobPrivacyRequest")) {
                val value = jsonData.getBoolean("enableAdMobPrivacyRequest")
                shareSettingsData.enableAdMobPrivacyRequest = value
            }
        } catch (ex: Exception) {
            Logger.error("ERROR parse server data: ${ex.message}")
        } finally {
            // Runs whether parsing succeeded or threw, so observers are notified even after a
            // logged error; the emit runs on the injected scope.
            scope.launch {
                updateFlow.emit(Unit)
            }
        }
    }

    private var lastUpdate: Long
        get() = app.defaultPrefs.getLong(lastUpdateKey, 0)
        private set(value) {
            app.defaultPrefs.edit { putLong(lastUpdateKey, value) }
        }

    private fun saveLastUpdate() {
        lastUpdate = System.currentTimeMillis()
    }

    val mainBanner: MainBannerData?
        get() {
            if (cachedMainBanner != null) {
                return cachedMainBanner
            }
            cachedMainBanner = loadMainBanner()
            return cachedMainBanner
        }

    /**
     * Parses the whole stored text on each call; a non-object document or a missing cdSurveys
     * object throws and is caught as null, and a missing main entry also gives null.
     */
    fun loadMainBanner(): MainBannerData? {
        val text = app.defaultPrefs.getString(serverDataKey, "")!!
        try {
            val jsonObj = JsonParser.parseString(text).asJsonObject
            val bannerJson = jsonObj.getAsJsonObject(surveysKey).get("main")
            return Gson().fromJson(bannerJson, MainBannerData::class.java)
        } catch (ex: Exception) {
            return null
        }
    }

    val adBanner: AdBannerData?
        get() {
            if (cachedAdBanner != null) {
                return cachedAdBanner
            }
            cachedAdBanner = loadAdBanner()
            return cachedAdBanner
        }

    /**
     * Same path as loadMainBanner but reads the ad entry, whose buttons array Gson maps to BtnInfo
     * objects by field name.
     */
    fun loadAdBanner(): AdBannerData? {
        val text = app.defaultPrefs.getString(serverDataKey, "")!!
        try {
            val jsonObj = JsonParser.parseString(text).asJsonObject
            val bannerJson = jsonObj.getAsJsonObject(surveysKey).get("ad")
            return Gson().fromJson(bannerJson, AdBannerData::class.java)
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Parses once per instance, so text saved later by fetchServerDataAsync is not applied; every
     * read returns the same mutable object.
     */
    val shareSettings: ShareSettings
        get() {
            if (!shareSettingsData.isLoaded) {
                parseServerData()
            }
            return shareSettingsData
        }

    /**
     * Keeps these classes and their field names through code shrinking, which Gson's name-based
     * reflection depends on.
     */
    @Keep
    open class BannerData {
        var id: Int = 0
        var title: String = ""

        /**
         * Private, yet still filled by Gson through reflection; only the value 1 hides the banner
         * for full-version users.
         */
        private var disableInFull: Int = 0

        /**
         * All three checks must pass; id 7, title Sale and disableInFull 1 give false when
         * hasFullVersion is true and true otherwise.
         */
        fun canShowBanner(hasFullVersion: Boolean): Boolean {
            if (this.id == 0) {
                return false
            }
            if (this.title.isBlank()) {
                return false
            }
            if (this.disableInFull == 1 && hasFullVersion) {
                return false
            }
            return true
        }
    }

    @Keep
    class MainBannerData: BannerData() {
        var description: String = ""
        var button: String = ""
        var url: String = ""
    }

    @Keep
    class AdBannerData: BannerData() {
        @Keep
        class BtnInfo {
            var name: String = ""
            var url: String = ""
        }

        var buttons: List<BtnInfo> = ArrayList()
    }

    class ShareSettings {
        var isLoaded: Boolean = false
        var facebookLink: String = ""
        var vkLink: String = ""
        var twitterLink: String = ""
        var okLink: String = ""
        var emailLink: String = ""
        var smsLink: String = ""
        var othersLink: String = "https://redirect.appmetrica.yandex.com/serve/YOUR_REDIRECT_ID"
        var shareTitle: String = ""
        /**
         * Starts with one empty string so the list is never empty before a parse; parseServerData
         * replaces it.
         */
        val shareSocialTexts: MutableList<String> = mutableListOf("")
        var schoolLanding: String = ""
        var largeAdMode = 0
        var yandexAdChance = 0.5f
        var showProblemButton = false
        var useCdn = false
        var enableAdMobPrivacyRequest = false
        var useAppsFlyer = true
    }
}
