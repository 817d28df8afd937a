/*
 * Main menu activity that feeds injected repositories and event handlers into the Compose
 * MenuScreen and starts a chain of startup work once the UI is set. Control runs onCreate, then
 * setContent, then initialize, which fires consent, data sync, launch counting, intent handling,
 * push token fetch, crash user id, permission request, plan sync, analytics setup and checklist
 * download in that order. Intents from onCreate and onNewIntent both pass through one
 * PushIntentHandler, whose actions flow is the PushHandler state this activity exposes. Every
 * resume schedules a delayed premium offer check and reloads readiness stats.
 */
package org.fenromex.pdd.ui.screens.mainmenu

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.exam.data.remote_config.RemoteConfig
import com.exam.data.services.push.LocalPushScheduler
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.messaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.roadsigns.RoadSignsActivity
import app.core.ac3
import app.core.ActivityTracker
import app.core.SelnodexRepository
import app.core.Analytics
import app.core.AppInfo
import app.core.ConsentManager
import app.core.DeepLinkAction
import app.core.DeepLinkHandler2
import app.core.DownloadChecklistPointsUseCase
import app.core.EntrySource
import app.core.ExamTheme
import app.core.FeatureFlags
import app.core.HomeEventHandler
import app.core.InsuranceEventHandler
import app.core.LeaderboardRepository
import app.core.LeaderboardSharedPrefsStorage
import app.core.PermissionResult
import app.core.PlanRepository
import app.core.PurchaseOfferPrefs
import app.core.PushIntentHandler
import app.core.PushHandler
import app.core.PushNotificationCoordinator
import app.core.PushPermissionManager
import app.core.PushTokenSyncer
import app.core.Region
import app.core.SettingsEventHandler
import app.core.StudyDashboardSync
import app.core.TestLauncher
import app.core.UserIdentity
import app.core.WorkerStarter
import app.core.getExamApp
import app.core.MenuScreen
import app.core.setContentWithCompatibleInsets

@AndroidEntryPoint
class MenuActivity : Hilt_MenuActivity(), PushHandler {
    /**
     * Single owner of deep link state; handleIntent, actions and clear all delegate here, so every
     * PushHandler call sees the same pending action.
     */
    private val intentHandler = PushIntentHandler()

    /**
     * Built during construction, before onCreate. The callbacks reach screenName and settings
     * only when they are invoked. Only Denied and Granted are reported, with false and true
     * respectively; AlreadyGranted and AlreadyShown report nothing.
     */
    private val stateHolder: PushPermissionManager = PushPermissionManager(this, {
        when (it) {
            PermissionResult.AlreadyGranted -> Unit
            PermissionResult.AlreadyShown -> Unit
            PermissionResult.Denied -> Analytics.logPushRequestOpened(screenName, false)
            PermissionResult.Granted -> Analytics.logPushRequestOpened(screenName, true)
        }
    }, {
        this.settings
    })

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var localPushScheduler: LocalPushScheduler

    @Inject
    lateinit var learningPlanRepository: PlanRepository

    @Inject
    lateinit var leaderboardRepository: LeaderboardRepository

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var userId: UserIdentity

    @Inject
    lateinit var leaderboardPrefsStorage: LeaderboardSharedPrefsStorage

    @Inject
    lateinit var selnodexRepository: SelnodexRepository

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var attributesSender: StudyDashboardSync

    @Inject
    lateinit var downloadChecklistPointsUseCase: DownloadChecklistPointsUseCase

    /**
     * Lazy because the lateinit fields are only injected during super.onCreate; first use comes
     * from composition, after injection, whereas reading them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private val homeScreenModel by lazy {
        HomeEventHandler(this, testStarter, selnodexRepository, remoteConfig)
    }

    private val learningPlanModel by lazy {
        // Shares stateHolder, so permission prompts raised from this handler report through the
        // same result callback.
        InsuranceEventHandler(this, stateHolder)
    }

    private val navigator by lazy {
        // Receives this activity both as context and as the PushHandler, and the lifecycleScope,
        // so its work is cancelled when the activity is destroyed.
        DeepLinkHandler2(this, lifecycleScope, this)
    }

    private val settingsModel by lazy {
        SettingsEventHandler(this, leaderboardPrefsStorage, remoteConfig, selnodexRepository, userId)
    }

    private fun onPushTokenReceived(token: String) {
        // A new syncer is built for each token delivered by the getToken success listener; if
        // getToken fails, nothing is synced.
        val sync = PushTokenSyncer(getExamApp(), leaderboardRepository)
        sync.syncToken(token, false)
    }

    private fun onDeviceIdHash(hash: String) {
        // Reached only through the callback that initAnalytics builds for Russia and Poland.
        selnodexRepository.sendAppMetricaIds(hash)
    }

    override fun clear() {
        intentHandler.clear()
    }

    /**
     * Assigned after stateHolder is built, which is harmless because the permission callback reads
     * it only when invoked.
     */
    override val screenName: String = "main"

    override val actions: StateFlow<DeepLinkAction?>
        get() = this.intentHandler.actions

    override fun handleIntent(intent: Intent?) {
        this.intentHandler.handleIntent(intent)
    }

    private fun initAnalytics() {
        ActivityTracker.attach(this)
        val app = getExamApp()
        val userIdValue = userId.userId
        val deviceId = userId.deviceId
        val isPremium = selnodexRepository.isPremium()
        // Only these regions forward the device id hash
        val reportDeviceIdHash: ((String) -> Unit)? = when (FeatureFlags.getRegion()) {
            Region.Russia -> { hash: String -> onDeviceIdHash(hash) }
            Region.Poland -> { hash: String -> onDeviceIdHash(hash) }
            else -> null
        }
        // For other regions the callback is null, so Analytics gets no way to pass back a hash.
        Analytics.init(app, userIdValue, deviceId, isPremium, reportDeviceIdHash)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity-scoped view model that survives configuration changes, though onCreate and its
        // calls below run again on each recreation.
        val viewModel by viewModels<MainMenuViewModel>()

        viewModel.uploadPendingFile()

        // Collection lives in lifecycleScope and ends on destroy; each Default emission opens
        // RoadSignsActivity and then calls clearError.
        ac3.y(viewModel.uiState)
            .onEach { action ->
                when (action) {
                    MenuHolder.Default -> {
                        RoadSignsActivity.start(this)
                        viewModel.clearError()
                    }
                }
            }
            .launchIn(lifecycleScope)

        setContentWithCompatibleInsets {
            ExamTheme {
                val controller = rememberNavController()

                // Runs once while the composition stays alive, binding the remembered controller
                // to the deep link collector.
                LaunchedEffect(Unit) {
                    navigator.collectDeepLinks(controller)
                }

                MenuScreen(
                    controller,
                    settingsModel::handleEvent,
                    homeScreenModel::handleEvent,
                    learningPlanModel::handleEvent,
                    viewModel.store
                )
            }
        }

        // Called after setContent, so the menu is shown before any startup work begins.
        initialize()
    }

    private fun initialize() {
        // The consent prompt appears only when remote config enables it.
        if (remoteConfig.shareSettings.enableAdMobPrivacyRequest) {
            ConsentManager(this).requestConsent()
        }
        startDataSync()
        appInfo.registerLaunch()
        // Handles the launching intent; later intents arrive through onNewIntent.
        handleIntent(intent)

        fetchPushToken()

        Firebase.crashlytics.setUserId(userId.userId)

        // Its result goes to the callback declared with stateHolder.
        stateHolder.requestPermission()

        startLearningPlanSync()

        initAnalytics()

        downloadChecklistPointsUseCase.execute()
    }

    private fun startLearningPlanSync() {
        // Tied to lifecycleScope, so the plan sync it starts stops with the activity.
        WorkerStarter(this, learningPlanRepository, lifecycleScope).start()
    }

    private fun fetchPushToken() {
        Firebase.messaging.getToken().addOnSuccessListener(::onPushTokenReceived)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent goes straight to handleIntent; the activity's intent property still holds
        // the launching one.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // A fresh check starts on every resume and its Job is not kept, so two resumes within a
        // second leave two checks pending.
        startSaleCheck()
        attributesSender.loadReadinessStats()
    }

    // Offers the sale screen a second after resume to users without premium
    private fun startSaleCheck(): kotlinx.coroutines.Job {
        return lifecycleScope.launch {
            delay(1000)
            // Premium is read after the delay, so a purchase finished within that second skips the
            // offer.
            if (selnodexRepository.isPremium()) return@launch
            val preference = PurchaseOfferPrefs(appInfo, getExamApp())
            if (preference.shouldShowOffer()) {
                // Opens the premium screen tagged "x_day_sale" with EntrySource.Sale.
                BuyPremiumActivity.start(this@MenuActivity, "x_day_sale", EntrySource.Sale)
            }
        }
    }

    private fun startDataSync() {
        // A new coordinator is built on each initialize and runs onSettingsChanged once.
        PushNotificationCoordinator(
            appInfo,
            localPushScheduler,
            learningPlanRepository,
            lifecycleScope,
            selnodexRepository
        ).onSettingsChanged()
    }
}
