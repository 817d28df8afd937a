/*
 * Sets up the Hilt application and gives older screens static helpers through the companion
 * object. On start it sets the shared app reference and Firebase, then returns early when running
 * in the ":AppMetrica" or ":Metrica" process. Otherwise it fills AppInfo with version data, starts
 * billing and A/B tests, and imports questions. It then starts analytics when allowed, fetches
 * remote config, and starts ads and the leaderboard sync. Most dependencies are Providers, so each
 * get() resolves its object at the point of use.
 */
package org.fenromex.pdd

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.hilt.work.HiltWorkerFactory
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.core.AbTestManager
import app.core.SelnodexRepository
import app.core.AdsInitializer
import app.core.Analytics
import app.core.AnalyticsInitializer
import app.core.AppInfo
import app.core.AppIntents
import app.core.AppState
import app.core.BillingProvider
import app.core.PackageUtils
import app.core.DatabaseHelper
import app.core.DeviceIdentifier
import app.core.FeatureFlags
import app.core.getDefaultPrefs
import app.core.getExamApp
import app.core.Logger
import app.core.NotificationsInitializer
import app.core.QuestionsImporter
import app.core.QuestionsProvider
import app.core.SurveyRepository
import app.core.UsaState
import app.core.UserIdentity
import app.core.UsaStatesManager
import com.appsflyer.AppsFlyerLib
import com.exam.data.remote_config.RemoteConfig
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.perf.performance
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity
import ru.fenromex.analytics.purchases.IWithBilling

@HiltAndroidApp
class ExamApp : Hilt_ExamApp(), Configuration.Provider, IWithBilling {
    companion object {
        fun isDevBuild() = "4.9.7.6".contains(".dev")

        // Called by the older screens: debug is the debug flavour; an unrestricted build
        // skips the league table's answer threshold (debug only). Neither opens premium.
        fun isDebug(): Boolean = FeatureFlags.isDebug()

        fun isUnrestricted(): Boolean = isDebug()

        // The older web-store buy screen: the debug flavour opens the payment page in the
        // store's test mode; its leave reminder is allowed until it was shown once.
        fun isTestMode(): Boolean = isDebug()

        /**
         * Delegates to ExitPrompt.isAllowed, which answers whether the exit prompt may be shown.
         */
        fun promptSettings(context: Context): Boolean = app.core.ExitPrompt.isAllowed(context)

        /** The pro flavour is the paid build (a flavour fact, not a purchase). */
        val isPaidVersion: Boolean
            get() = FeatureFlags.isPro()
        
        /**
         * Finds the name of the running process whose pid matches this one, then tests it for the
         * metrics library's process suffixes.
         */
        fun isMetricaProcess(context: Context): Boolean {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var myProcess = ""
            // With no process list the name can't be found, so the process counts as not being the
            // metrics process.
            if (am.runningAppProcesses == null) return false
            for (process in am.runningAppProcesses) {
                if (process.pid == pid) {
                    myProcess = process.processName
                }
            }
            //com.application.package:AppMetrica
            return myProcess.contains(":AppMetrica") || myProcess.contains(":Metrica")
        }
        
        // Older callers (notification handlers): moved from org.fenromex.ExamApp.
        /** The app as a notification click sees it (see [AppState]). */
        val appState = AppState

        /**
         * The result is in whole days, rounded down: an install 36 hours ago gives 1, and one 23
         * hours ago gives 0.
         */
        fun getDaysSinceInstall(ctx: Context): Int {
            val delta = DateTime.now().millis - PackageUtils.packageInfo(ctx).firstInstallTime
            return TimeUnit.MILLISECONDS.toDays(delta).toInt()
        }

        /**
         * Only a process whose name equals the package name exactly counts, so ":suffix" processes
         * are ignored; a null list gives false.
         */
        fun isAppInForeground(ctx: Context): Boolean {
            val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = manager.runningAppProcesses ?: return false
            for (process in processes) {
                if (process.processName == ctx.packageName && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
            return false
        }

        private fun reportException(it: Throwable) {
            Firebase.crashlytics.recordException(it)
        }

        private fun enablePerformanceCollection() {
            Firebase.performance.isPerformanceCollectionEnabled = true
        }

        /**
         * Selnodex gets the data only when the AppsFlyer UID is non-null and non-blank. Attribution
         * params are set in every case.
         */
        private fun sendConversionData(app: ExamApp, conversionData: Map<String, Any>) {
            // A null UID skips the let block entirely, the same as a blank one.
            AppsFlyerLib.getInstance().getAppsFlyerUID(app)?.let {
                if (it.isNotBlank()) {
                    app.selnodexRepository.get().sendAppsflyerData(it, conversionData)
                }
            }
            Analytics.setAttributionParams(conversionData)
        }

        /**
         * Sends the Firebase app instance id to Selnodex; initAnalytics calls this only for a
         * non-null id.
         */
        private fun setAppInstanceId(app: ExamApp, appInstanceId: String) {
            app.selnodexRepository.get().sendFirebaseId(appInstanceId)
        }
        
        /**
         * Sends unsent reports right away, so a question parse failure reaches Crashlytics during
         * this launch.
         */
        private fun logQuestionsParseError(it: Throwable) {
            Logger.log("Error while parsing questions", it)
            Firebase.crashlytics.recordException(it)
            Firebase.crashlytics.sendUnsentReports()
        }

        // What the older main menu (MainMenuActivity) reads of the app, with isFirstLaunch below
        /** The time of the first launch: the install time the package manager reports. */
        fun getFirstLaunchTime(context: Context): Long = context.getExamApp().appInfo.get().installDate().time

        /** The older main menu registers the launch on creation, as the current menu does. */
        fun onMainMenuCreated(context: Context) = context.getExamApp().appInfo.get().registerLaunch()
    }

    /**
     * On the first read in a process, the pref is read with a default of true, and a true result
     * writes false back. Within this process the cached value stays true, while later processes
     * read false. For example, a fresh install gives true here and false on the next cold start.
     */
    val isFirstLaunch: Boolean by lazy {
        val isFirstLaunch = getDefaultPrefs().getBoolean("pref_is_first_launch", true)
        if (isFirstLaunch) {
            val prefs = getDefaultPrefs()
            with(prefs.edit()) {
                putBoolean("pref_is_first_launch", false)
                // commit writes synchronously, so the false flag is stored before the lazy value
                // returns.
                commit()
            }
        }
        return@lazy isFirstLaunch
    }

    // IWithBilling for the older screens: moved from org.fenromex.ExamApp.
    override fun billing() = BillingProvider.instance.billing()

    /**
     * Hilt fills the injected fields during super.onCreate, so none of them can be used before
     * that call.
     */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var databaseHelper: Provider<DatabaseHelper>

    @Inject
    lateinit var leaderboardRepository: Provider<app.core.LeaderboardRepository>

    @Inject
    lateinit var remoteConfig: Provider<RemoteConfig>

    @Inject
    lateinit var questionsProvider: Provider<QuestionsProvider>

    @Inject
    lateinit var userId: Provider<UserIdentity>

    @Inject
    lateinit var appInfo: Provider<AppInfo>

    @Inject
    lateinit var selnodexRepository: Provider<SelnodexRepository>

    @Inject
    lateinit var abTestManager: Provider<AbTestManager>

    /**
     * Unlike the Provider fields, this one is built at injection time, not on first get().
     */
    @Inject
    lateinit var surveyRepository: SurveyRepository

    @Inject
    lateinit var usaStatesManager: Provider<UsaStatesManager>

    /**
     * MultiDex is installed as soon as the base context is attached, before onCreate runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Gives WorkManager the Hilt worker factory so workers receive injected dependencies. This
     * needs workerFactory, so it only works after injection.
     */
    override fun getWorkManagerConfiguration() =
        Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Each lambda is a callback for AnalyticsInitializer: the first turns on performance
     * collection, the second forwards conversion data, and the third drops a null app instance id.
     */
    fun initAnalytics() {
        AnalyticsInitializer.init2(
            this,
            isDevBuild(),
            userId.get().userId,
            { enablePerformanceCollection() },
            { conversionData -> sendConversionData(this, conversionData) },
            { appInstanceId -> appInstanceId?.let { setAppInstanceId(this, it) } },
        )
    }

    override fun onCreate() {
        System.nanoTime()
        // Field injection happens inside this call, which is why every injected member is used
        // only after it.
        super.onCreate()
        // The older screens' helpers reach the application through app.core.appContext().
        app.core.AppContext.app = this
        FirebaseApp.initializeApp(this)
        // In the metrics process only the app reference and Firebase are set up; everything below
        // is skipped.
        if(isMetricaProcess(this)) return
        surveyRepository.setAppVersion(AppIntents.getAppVersionName(applicationContext))
        // The version fields are set before the billing init, which reads versionCode from
        // AppInfo.
        appInfo.get().isDevBuild = isDevBuild()
        appInfo.get().versionName = "4.9.7.6"
        appInfo.get().versionCode = 269
        // The older purchase screens' billing, as org.fenromex.ExamApp set it up at start.
        BillingProvider.instance.init(this, appInfo.get().versionCode.toLong())
        abTestManager.get().initialize(isDevBuild(), ::reportException, DeviceIdentifier.getDeviceId(applicationContext))

        // Questions and notifications are set up before analytics, and they run whether or not
        // analytics is started.
        initQuestions()
        // Analytics starts only when the feature flag is on or onboarding still has to be shown.
        if (FeatureFlags.isEnabled || OnboardingActivity.shouldShow(this)) initAnalytics()

        // The fetch is asynchronous, so startup does not wait for remote config.
        remoteConfig.get().fetchServerDataAsync()
        Firebase.crashlytics.sendUnsentReports()
        AdsInitializer().initialize(this)
        syncLeaderboard()
    }
    
    private fun syncLeaderboard(){
        // Skips the work once synced. Otherwise the sync runs on the IO dispatcher in a new scope
        // that no lifecycle cancels.
        if (leaderboardRepository.get().isSynced()) return

        CoroutineScope(Dispatchers.IO).launch {
            leaderboardRepository.get().sync(userId.get().userId)
        }
    }

    private fun initQuestions() {
        // With no state in the feature flags, the saved state is loaded; when none is saved, Texas
        // is used.
        if (FeatureFlags.isUsaStateMissing) {
            val loadedState = usaStatesManager.get().loadState()
            FeatureFlags.setUsaState(loadedState ?: app.core.State2.Texas)
        }

        // A previous version code below 239 forces the questions to be replaced: 238 replaces
        // them, while 239 keeps the normal import.
        val isLegacyVersion = appInfo.get().getPreviousVersionCode() < 239
        QuestionsImporter.importQuestions(
            databaseHelper = databaseHelper.get(),
            questionsProvider = questionsProvider.get(),
            forceReplace = isLegacyVersion,
            onError = ::logQuestionsParseError
        )

        // Notifications are initialized after the question import, in the same initQuestions call.
        NotificationsInitializer.initialize(this)
    }
}
