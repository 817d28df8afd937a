/*
 * Keeps region-specific server parameters: fetchServerData downloads a JSON document in the
 * background and stores it in shared preferences under "pref_server_data", along with a fetch
 * timestamp. getSettings parses that stored text into a single shared ServerSettings the first
 * time it is called. getMainBanner and getAdBanner read the "cdSurveys" section into Gson-mapped
 * banner objects and cache them. Nothing here clears these caches or resets dataLoaded, so data
 * fetched after the first read takes effect only in a new process.
 */
package org.fenromex.pdd.data.server

import android.content.Context
import androidx.annotation.Keep
import app.core.AdsManager
import app.core.AppLog
import app.core.DensityUtils.getDefaultPrefs as getSharedPrefs
import app.core.Region
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object ServerData {
    class ServerSettings {
        /**
         * Set to true once non-blank stored data has been handed to parseServerData, even if
         * parsing then fails partway.
         */
        var dataLoaded: Boolean = false
        /**
         * The six share URLs below come from same-named keys of the required "share" object, and
         * "email"/"others" likewise; a missing key keeps the current value.
         */
        var fbShareUrl: String = ""
        var vkShareUrl: String = ""
        var twShareUrl: String = ""
        var okShareUrl: String = ""
        var emailShareUrl: String = ""
        var smsShareUrl: String = ""
        var othersShareUrl: String = "https://redirect.appmetrica.yandex.com/serve/603589957906419812"
        var shareFallback: String = ""
        /**
         * Built-in defaults, replaced completely whenever the stored JSON holds a
         * "shareSocialTexts" array.
         */
        val shareSocialTexts = mutableListOf(
            "Экзамен ПДД – а я боялся, что не сдам!",
            "Удобно готовиться, легко сдать!",
            "Очень помогло в подготовке.",
            "Мне нравится готовиться с этим приложением.",
            "Отличное приложение для подготовки!"
        )
        var dosaafInfo: DosaafInfo? = null
        var schoolLanding: String = ""
        /**
         * Raw integer from "enableMainViewLargeAd"; 0 unless the server sends a value.
         */
        var mainViewLargeAdFlag = 0
        /**
         * Read as a double and narrowed to float; stays 0.5 if the key is absent.
         */
        var yandexAdChance = 0.5f
        var showQuestionProblemButton = false
        var useCdn = false
        var useAppsFlyer = true
        var adMobPrivacyRequest = false
        /** The params' "enableDialog": the older main menu shows its server dialog; off by default. */
        var dialogEnabled = false

        fun isDialogEnabled(): Boolean = dialogEnabled
    }

    private var mainBannerCache: MainBannerData? = null
    private var adBannerCache: AdBannerData? = null
    private val settings: ServerSettings = ServerSettings()

    /**
     * Evaluated once, when the object is first used; the first matching Region check wins, and any
     * other region falls back to the same URL as the isUkraine branch.
     */
    private val paramsUrl =
        when {
            Region.isRussia() -> "https://service.ray.app/exam/params.php?platform=android"
            Region.isPoland() -> "https://service.ray.app/exam/params-pl.php?platform=android"
            Region.isSpain() -> "https://service.ray.app/exam/params-sp.php?platform=android"
            Region.isUkraine() -> "https://service.ray.app/exam/params-uk.php?platform=android"
            Region.isCatA() -> "https://service.ray.app/exam/params-cat-a-uk.php?platform=android"
            Region.isCatCd() -> "https://service.ray.app/exam/params-cat-cd-uk.php?platform=android"
            Region.isCatAdi() -> "https://service.ray.app/exam/params-cat-adi-uk.php?platform=android"
            Region.isItaly() -> "https://service.ray.app/exam/params-it.php?platform=android"
            Region.isFrance() -> "https://service.ray.app/exam/params-fr.php?platform=android"
            else -> "https://service.ray.app/exam/params-uk.php?platform=android"
        }

    /**
     * Root key holding both the "main" and "ad" banner objects.
     */
    const val surveysKey = "cdSurveys"

    fun getAdBanner(ctx: Context): AdBannerData? {
        // A null result is cached as null, so a missing or broken ad banner is parsed again on
        // every call.
        return adBannerCache ?: loadAdBanner(ctx).also { adBannerCache = it }
    }

    fun getSettings(ctx: Context): ServerSettings {
        // Only the first call with stored data parses; later calls return the same instance, even
        // if the preferences have changed since.
        if (!settings.dataLoaded)
            parseServerData(ctx)
        return settings
    }

    fun getLastUpdate(context: Context): Long {
        val prefs = getSharedPrefs(context)
        // 0 means no successful fetch has been recorded yet.
        return prefs.getLong("pref_last_update", 0L)
    }

    fun getMainBanner(ctx: Context): MainBannerData? {
        return mainBannerCache ?: loadMainBanner(ctx).also { mainBannerCache = it }
    }

    fun isStale(context: Context): Boolean {
        val lastUpdate = getLastUpdate(context)
        // The threshold is one hour in milliseconds. For example, an update 59 minutes ago gives
        // 3,540,000, which is not greater, so the data is still fresh. A lastUpdate of 0 is always
        // stale.
        return System.currentTimeMillis() - lastUpdate > 3600000L
    }

    private fun loadAdBanner(context: Context): AdBannerData? {
        val prefs = getSharedPrefs(context)
        val serverData = prefs.getString("pref_server_data", "")!!
        return try {
            // An empty or malformed string, or a missing "cdSurveys" object, throws here and is
            // turned into null below.
            val jAd = JsonParser.parseString(serverData).asJsonObject[surveysKey].asJsonObject["ad"]
            Gson().fromJson(jAd, AdBannerData::class.java)
        } catch (_: Exception) {
            null
        }
    }

    private fun parseServerData(context: Context) {
        val prefs = getSharedPrefs(context)
        val serverData = prefs.getString("pref_server_data", "")!!
        // With nothing stored, dataLoaded stays false, so a later getSettings call tries again.
        if (serverData.trim().isEmpty())
            return
        try {
            // Set before parsing, so any exception leaves the fields assigned up to that point and
            // does not cause a retry.
            settings.dataLoaded = true
            val jsonObject = JSONObject(serverData)
            // getJSONObject throws if "share" is missing, which skips every field below and leaves
            // the defaults.
            val share = jsonObject.getJSONObject("share")
            if (share.has("fb"))
                settings.fbShareUrl = share.getString("fb")
            if (share.has("vk"))
                settings.vkShareUrl = share.getString("vk")
            if (share.has("tw"))
                settings.twShareUrl = share.getString("tw")
            if (share.has("ok"))
                settings.okShareUrl = share.getString("ok")
            if (share.has("email"))
                settings.emailShareUrl = share.getString("email")
            if (share.has("sms"))
                settings.smsShareUrl = share.getString("sms")
            if (share.has("others"))
                settings.othersShareUrl = share.getString("others")
            // Required as well: without it, the remaining keys are not read, and the default texts
            // survive because the list is cleared only after the array is found.
            val jsonArray = jsonObject.getJSONArray("shareSocialTexts")
            settings.shareSocialTexts.clear()
            val jsonTextsCount = jsonArray.length()
            for(i in 0..<jsonTextsCount) {
                settings.shareSocialTexts.add(jsonArray.getString(i))
            }
            if (jsonObject.has("dsfSchool"))
                settings.dosaafInfo = Gson().fromJson(jsonObject["dsfSchool"].toString(), ServerData.DosaafInfo::class.java)
            if (jsonObject.has("schoolLanding"))
                settings.schoolLanding = jsonObject.getString("schoolLanding")
            if (jsonObject.has("enableMainViewLargeAd"))
                settings.mainViewLargeAdFlag = jsonObject.getInt("enableMainViewLargeAd")
            if (jsonObject.has("yandexAdChance"))
                settings.yandexAdChance = jsonObject.getDouble("yandexAdChance").toFloat()
            // Runs only when parsing gets this far, and only after yandexAdChance has been
            // assigned.
            AdsManager.init(context)
            if (jsonObject.has("showQuestionProblemButton"))
                settings.showQuestionProblemButton = jsonObject.getBoolean("showQuestionProblemButton")
            if (jsonObject.has("useCdn"))
                settings.useCdn = jsonObject.getBoolean("useCdn")
            if (jsonObject.has("useAppsFlyer"))
                settings.useAppsFlyer = jsonObject.getBoolean("useAppsFlyer")
            if (jsonObject.has("enableAdMobPrivacyRequest"))
                settings.adMobPrivacyRequest = jsonObject.getBoolean("enableAdMobPrivacyRequest")
            if (jsonObject.has("enableDialog"))
                settings.dialogEnabled = jsonObject.getBoolean("enableDialog")
        } catch (e: Exception) {
            AppLog.e("ERROR parse server data: ${e.message}")
        }
    }

    private fun loadMainBanner(context: Context): MainBannerData? {
        val prefs = getSharedPrefs(context)
        val serverData = prefs.getString("pref_server_data", "")!!
        return try {
            val jMain = JsonParser.parseString(serverData).asJsonObject[surveysKey].asJsonObject["main"]
            Gson().fromJson(jMain, MainBannerData::class.java)
        } catch (_: Exception) {
            null
        }
    }

    private fun saveLastUpdate(context: Context) {
        val prefs = getSharedPrefs(context)
        val editor = prefs.edit()
        editor.putLong("pref_last_update", System.currentTimeMillis())
        editor.apply()
    }

    // Downloads the server params in the background when they are missing or older than an hour
    fun fetchServerData(ctx: Context) = CoroutineScope(Dispatchers.IO).launch {
        // Skips the download only when the data exists and was saved less than an hour ago.
        if (!isStale(ctx) && getSharedPrefs(ctx).contains("pref_server_data"))
            return@launch
        val result = ParamsLoader.fetch(paramsUrl)
        // A blank response leaves both the old data and the old timestamp in place, so the next
        // call tries again.
        if (result.isNotBlank()) {
            val prefs = getSharedPrefs(ctx)
            val editor = prefs.edit()
            editor.putString("pref_server_data", result)
            editor.apply()
            saveLastUpdate(ctx)
            AppLog.d("Server data update success $result")
        }
    }

    @Keep
    open class BannerData {
        var id: Int = 0
        var title: String = ""
        /**
         * This field and moscow are set only by Gson; 1 turns the restriction on.
         */
        private var disableInFull: Int = 0
        private var moscow: Int = 0

        /**
         * Example: id 5, title "Sale", disableInFull 1 and hasFullVersion true gives false. The
         * same banner with hasFullVersion false and moscow 0 gives true.
         */
        fun canShowBanner(hasFullVersion: Boolean) =
            id != 0 && title.isNotBlank() && !(disableInFull == 1 && hasFullVersion) &&
                !(moscow == 1 && !LocationInfo.isMoscow())
    }

    @Keep
    class MainBannerData : BannerData() {
        var description: String = ""
        var button: String = ""
        var url: String = ""
    }

    @Keep
    class AdBannerData : BannerData() {
        /**
         * Defaults to an empty list when the JSON has no "buttons" array.
         */
        var buttons: MutableList<BtnInfo> = ArrayList()

        @Keep
        class BtnInfo {
            var name: String = ""
            var url: String = ""
        }
    }

    @Keep
    class DosaafInfo {
        var smo: String = ""
        var kda: String = ""
        var ros: String = ""

        fun getUrl(location: City): String {
            return when (location) {
                City.SMOLENSK -> smo
                City.KRASNODAR -> kda
                City.ROSTOV -> ros
                else -> ""
            }
        }

        fun isDataReceived(): Boolean {
            // True when at least one city URL is non-blank.
            return smo.isNotBlank() || kda.isNotBlank() || ros.isNotBlank()
        }
    }
}
