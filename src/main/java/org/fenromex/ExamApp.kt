/*
 * Sets up the application at process start: dependency injection, analytics, billing, crash
 * reporting, ad SDKs, theme and background sync. onCreate runs in a fixed order. It first runs
 * Hilt injection through super.onCreate, then exits early in the Metrica process, then runs setup
 * that depends on build flags. isStandardBuild gates the start of tracking and billing, and
 * isAppLovinBuild chooses between the Google ad stack and the Yandex plus AppLovin stack. The
 * companion object keeps install, rating and daily app-open markers in shared preferences and
 * identifies the Metrica process.
 */
package org.fenromex

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.yandex.metrica.push.YandexMetricaPush
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.AnalyticsConfig
import app.core.AnalyticsInitializer
import app.core.AnalyticsTracker
import app.core.AppMetrics
import app.core.AttributesSender
import app.core.BillingErrorHandler
import app.core.BillingProvider
import app.core.BuildFlags
import app.core.DatabaseHelper
import app.core.ExpressHelper
import app.core.FavoriteQuestionsManager
import app.core.LearningPlanRepository
import app.core.LeaderboardsRepository
import app.core.PackageUtils
import app.core.PrefsHelper
import app.core.QuestionsRepository
import app.core.RatingPrompt
import app.core.SessionTracker
import app.core.StartupSync
import app.core.Statistics
import app.core.ThemeMode
import app.core.ThemeSettings
import app.core.TrackerBuilder
import app.core.WidgetUpdater
import app.core.AppDispatchers
import org.joda.time.DateTime
import org.fenromex.pdd.data.server.ServerData
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import ru.fenromex.analytics.purchases.IWithBilling
import java.util.concurrent.TimeUnit

/**
 * Because this class is a Configuration.Provider, WorkManager creates workers through the Hilt
 * worker factory, so workers can receive injected dependencies.
 */
class ExamApp : Hilt_ExamApp(), IWithBilling, Configuration.Provider {

    /**
     * Each Lazy builds its object on the first get() and returns that same object afterwards, so a
     * dependency costs nothing until it is used.
     */
    @Inject lateinit var planData: Lazy<LearningPlanRepository>
    @Inject lateinit var attributesSender: Lazy<AttributesSender>
    @Inject lateinit var leaderboardsRepo: Lazy<LeaderboardsRepository>

    @Inject lateinit var expressHelper: Lazy<ExpressHelper>
    @Inject lateinit var abTestManager: Lazy<AbTestManager>
    @Inject lateinit var questionsProvider: Lazy<QuestionsRepository>
    @Inject lateinit var statistics: Lazy<Statistics>
    @Inject lateinit var favoriteQuestionsManager: Lazy<FavoriteQuestionsManager>
    /**
     * This field is not Lazy because getWorkManagerConfiguration reads it directly. It is only set
     * once super.onCreate has injected the fields.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var databaseHelper: Lazy<DatabaseHelper>

    override fun getWorkManagerConfiguration() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        System.nanoTime()
        try {
            // Loads the AsyncTask class up front. Any Throwable from the lookup is swallowed, so
            // startup always continues.
            Class.forName("android.os.AsyncTask")
        } catch (e: Throwable) {
        }
        // The Hilt-generated base class injects the @Inject fields here, so no field may be read
        // before this call.
        super.onCreate()
        // A process whose name contains :Metrica still gets injection but skips every setup step
        // below.
        if (AppStateHelper.isMetricaProcess(this)) {
            return
        }
        val buildFlags = BuildFlags.instance

        // Only non-standard builds start the tracker and billing here. Billing is initialized
        // first because the builder chain reads the user and device ids from it.
        if (!buildFlags.isStandardBuild()) {
            val analyticsConfig = AnalyticsConfig.instance
            AnalyticsTracker.instance.start(this, "", analyticsConfig.appsflyerId(), false, AnalyticsLogger())
            val billingProvider = BillingProvider.instance
            billingProvider.init(
                this,
                BillingErrorHandler.create(this, ExceptionRecorder),
                false,
                248L
            )
            TrackerBuilder.create()
                .withConfig(this, analyticsConfig.config())
                .withUserId(billingProvider.billing().getUserId())
                .withDeviceId(billingProvider.billing().getDeviceId())
                .withContext(this)
                .enableLogs(true)
        }
        SessionTracker.instance.init(isDevBuild())
        AnalyticsTracker.instance.init(this)

        // ExceptionRecorderAlt is the Throwable callback, so problems reported by the A/B manager
        // are recorded in Crashlytics.
        abTestManager.get().setup(isDevBuild(), ExceptionRecorderAlt)

        initStatistics()
        // Example: an AppLovin build always gets tracking services, and a standard non-AppLovin
        // build never does. Any other build gets them only while OnboardingActivity reports a
        // first run.
        if (buildFlags.isAppLovinBuild() || (!buildFlags.isStandardBuild() && OnboardingActivity.isFirstRun(this))) {
            initTrackingServices()
        }

        ServerData.fetchServerData(this)
        val themeMode = ThemeSettings.getThemeMode(applicationContext)
        // Sets the process-wide night mode before any activity starts, so the first screen already
        // follows the stored theme choice.
        when (themeMode) {
            ThemeMode.SYSTEM -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            ThemeMode.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ThemeMode.NIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Просим Crashlytics отправить неотправленные отчеты
        Firebase.crashlytics.sendUnsentReports()

        // Exactly one ad stack is initialized. initMobileAds returns early on AppLovin builds,
        // while initYandexAds and initAppLovin return early on all other builds.
        initMobileAds()
        initYandexAds()
        initAppLovin()
        registerLifecycleObserver()
        showRatingPrompt()
        initAdsForUser()
        syncLeaderboard()
        observeStatisticsData()
    }

    /**
     * observeForever has no lifecycle owner, so the observer lasts for the life of the process.
     * Every new statistics value refreshes the express helper, redraws widgets, and syncs
     * favorites and the learning plan.
     */
    fun observeStatisticsData() {
        statistics.get().statisticsLiveData.observeForever {
            expressHelper.get().refresh()
            WidgetUpdater.update(this)
            favoriteQuestionsManager.get().sync()
            planData.get().sync()
        }
    }

    fun syncLeaderboard() {
        // The sync state is attached before isRegistered is read. When isRegistered is false,
        // registration is launched on the AppDispatchers scope with the billing user id and no-op
        // callbacks.
        leaderboardsRepo.get().syncState().attach(this)
        if (!leaderboardsRepo.get().syncState().isRegistered) {
            AppDispatchers.scope().launch {
                leaderboardsRepo.get().registerLeaderboard(
                    BillingProvider.instance.billing().getUserId(),
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                )
            }
        }
    }

    fun initAdsForUser() {
        // Only performance builds run this initialization. It receives whether the server settings
        // are enabled, plus the questions repository.
        if (BuildFlags.instance.isPerformanceBuild()) {
            AnalyticsInitializer.initialize(
                this,
                ServerData.getSettings(this).isEnabled(),
                questionsProvider.get(),
            )
        }
    }

    fun initMobileAds() {
        if (BuildFlags.instance.isAppLovinBuild()) {
            return
        }
        MobileAds.initialize(this) {
        }
    }

    fun initYandexAds() {
        if (!BuildFlags.instance.isAppLovinBuild()) {
            return
        }
        com.yandex.mobile.ads.common.MobileAds.initialize(this) {
        }
    }

    fun initAppLovin() {
        if (!BuildFlags.instance.isAppLovinBuild()) {
            return
        }
        AppLovinSdk.getInstance(this).mediationProvider = AppLovinMediationProvider.MAX
        AppLovinSdk.getInstance(this).initializeSdk()

        AppLovinSdk.getInstance(this).settings.setTestDeviceAdvertisingIds(
            listOf(
                "00000000-0000-0000-0000-000000000000"
            )
        )
    }

    fun initStatistics() {
        // Example: versionCode 238 makes isOldApp true, and 239 or higher makes it false.
        // StartupSync receives CrashReportingHandler as its Throwable callback.
        val isOldApp = PackageUtils.versionCode(this) < 239
        StartupSync.instance.start(databaseHelper.get(), questionsProvider.get(), isOldApp, CrashReportingHandler)
        AppMetrics.instance.register(this)
    }

    fun initTrackingServices() {
        AnalyticsTracker.instance.enable(this, true)
        AnalyticsConfig.instance.configure(
            this,
            isDev = isDevBuild(),
            BillingProvider.instance.billing().getUserId(),
            PerformanceEnabler,
        )
        attributesSender.get().send()
        YandexMetricaPush.init(this)
    }

    /**
     * ProcessLifecycleOwner reports onStart when the first activity becomes visible and onStop
     * when the last one stops. The trackers therefore see foreground and background changes for
     * the whole app, not for single screens.
     */
    fun registerLifecycleObserver() {
        // onStop вызывается при переключении в другое приложение или при уходе на главный экран
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                AnalyticsTracker.instance.onForeground(this@ExamApp)
                SessionTracker.instance.onForeground()
            }

            override fun onStop(owner: LifecycleOwner) {
                AnalyticsTracker.instance.onBackground(this@ExamApp)
                SessionTracker.instance.onBackground()
            }
        })
    }

    fun showRatingPrompt() {
        // This runs on every launch. Once the app is more than 30 days old and not yet rated, the
        // prompted flag is set to true again each time.
        if (AppStateHelper.isInstalledLongerThan(this, TimeUnit.DAYS, 30)) {
            val ratingPrompt = RatingPrompt.instance
            if (!ratingPrompt.isRated(this)) {
                ratingPrompt.setPrompted(this, true)
            }
        }
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it runs right after super.attachBaseContext.
        MultiDex.install(this)
    }

    companion object AppStateHelper {

        /**
         * Tests a fixed version string for a .dev suffix. The result feeds SessionTracker, the A/B
         * setup and the analytics configuration.
         */
        fun isDevBuild() = "4.9.0.1".endsWith(".dev")

        fun isInstallClicked(ctx: Context) = PrefsHelper.prefs(ctx).getBoolean("pref_is_inst_clicked", false)

        fun markInstallClicked(ctx: Context) = PrefsHelper.prefs(ctx).edit {
            putBoolean("pref_is_inst_clicked", true)
        }

        fun recordAppOpen(ctx: Context) {
            // Counts at most one open per day of month. Example: if the last day is 4 and today is
            // 5, the count goes from 2 to 3 and 5 is saved; a second open on the 5th returns here.
            val thisDayOfMonth = DateTime.now().dayOfMonth
            val lastAppOpenDayOfMonth = getLastAppOpenDay(ctx)
            if (thisDayOfMonth == lastAppOpenDayOfMonth) {
                return
            }

            PrefsHelper.prefs(ctx).edit {
                val appOpenCount = getAppOpenCount(ctx)
                putInt("pref_app_open_count", appOpenCount + 1)
            }
            saveLastAppOpenDay(ctx)
        }

        fun saveLastAppOpenDay(ctx: Context) = PrefsHelper.prefs(ctx).edit {
            val dayOfMonth = DateTime.now().dayOfMonth
            putInt("pref_last_app_open_day", dayOfMonth)
        }

        fun getAppOpenCount(ctx: Context): Int {
            return PrefsHelper.prefs(ctx).getInt("pref_app_open_count", 0)
        }

        fun getLastAppOpenDay(ctx: Context) = PrefsHelper.prefs(ctx).getInt("pref_last_app_open_day", 0)

        fun isAppRatedByUser(ctx: Context) = PrefsHelper.prefs(ctx).getBoolean("pref_app_rated_by_user", false)

        fun markAppRatedByUser(ctx: Context) = PrefsHelper.prefs(ctx).edit {
            putBoolean("pref_app_rated_by_user", true)
        }

        fun isInstalledLongerThan(ctx: Context, timeUnit: TimeUnit, count: Int): Boolean {
            // Example: TimeUnit.DAYS with 30 gives 2,592,000,000 ms. The result is true only if
            // firstInstallTime lies more than that far before now.
            val durationMillis = timeUnit.toMillis(count.toLong())
            val startOfPeriodMillis = DateTime.now().millis - durationMillis
            return startOfPeriodMillis > PackageUtils.packageInfo(ctx).firstInstallTime
        }

        fun isMetricaProcess(c: Context): Boolean {
            val pid = Process.myPid()
            var processName = ""
            val manager = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns false when ActivityManager gives no process list. Otherwise the entry whose
            // pid matches this process is checked for :Metrica, and if no pid matches, the result
            // is false.
            val processes = manager.runningAppProcesses ?: return false
            for (process in manager.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                }
            }
            return processName.contains(":Metrica")
        }
    }
}
