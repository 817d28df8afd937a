/*
 * Shows a policy screen to first-run users and, when the user proceeds, records policy acceptance,
 * sets up analytics with a region-specific device-id hash callback and routes to the next screen.
 * onCreate collects UI events from ChooseStateViewModel, and a Proceed event calls
 * startOnboarding. That method runs in lifecycleScope: it waits for readiness stats to load, logs
 * launch events, starts AppsFlyer, then starts one destination and finishes. Companion functions
 * read and write two boolean flags in the default shared preferences, which other screens can
 * query through shouldShow.
 */
package org.fenromex.pdd.ui.screens.onboarding

import android.content.Context
import android.os.Bundle
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.edit
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import app.core.AbTestManager
import app.core.AdaptyRepository
import app.core.Analytics
import app.core.AnalyticsInitializer
import app.core.AppIntents
import app.core.AppInfo
import app.core.ChooseStateViewModel
import app.core.DeepLinkHandler
import app.core.DevChooseVariationFragment
import app.core.EntrySource
import app.core.ExamTheme
import app.core.FeatureFlags
import app.core.PaywallUiState
import app.core.PolicyContent
import app.core.Region
import app.core.Route
import app.core.StudyDashboardSync
import app.core.TestLauncher
import app.core.UserIdentity
import app.core.addFragment
import app.core.getDefaultPrefs
import app.core.getExamApp
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.choosestate.ChooseStateActivity
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    override val screenName: String
        get() = "onboarding"

    @Inject
    lateinit var testLauncher: TestLauncher

    @Inject
    lateinit var appsFlyerDeeplinkListener: DeepLinkHandler

    @Inject
    lateinit var attributesSender: StudyDashboardSync

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var userId: UserIdentity

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var selnodexRepository: AdaptyRepository

    /**
     * The policy flag is stored and initAnalytics runs inside acceptPolicy before Analytics.init
     * receives the user id, device id and paid-version flag.
     */
    private fun startOnboarding() {
        acceptPolicy(getExamApp())

        getExamApp().run {
            Analytics.init(this, this@OnboardingActivity.userId.userId, this@OnboardingActivity.userId.deviceId,
                ExamApp.isPaidVersion, when (FeatureFlags.getRegion()) {
                    // The region decides the last argument: null (no hash callback) for the UK
                    // variants and any United States region, or a lambda for Poland or Russia that
                    // forwards the device-id hash to the repository.
                    Region.UnitedKingdom, Region.UkAdi, Region.UkCd, Region.UkMoto, is Region.UnitedStates -> null
                    Region.Poland -> { deviceIdHash: String ->
                        sendDeviceIdHashForPoland(this@OnboardingActivity, deviceIdHash)
                    }
                    Region.Russia -> { deviceIdHash: String ->
                        sendDeviceIdHashForRussia(this@OnboardingActivity, deviceIdHash)
                    }
                }
            )
        }

        lifecycleScope.launch {
            // join suspends this coroutine until the readiness-stats job completes, so logging and
            // navigation below happen only after that load.
            attributesSender.loadReadinessStats().join()

            if (appInfo.isFirstLaunch()) {
                Analytics.logLaunchFirstTime()
            }
            Analytics.logOnboardingWelcomeOpened()

            AnalyticsInitializer.startAppsFlyer(this@OnboardingActivity)

            // Checks run in order: the deeplink skip flag wins over choose-state, which wins over
            // refund, and learning plan setup is the fallback; only the deeplink path marks the
            // intro complete here.
            if (appsFlyerDeeplinkListener.skipOnboarding.value) {
                Analytics.logOnboardingSkippedByDeeplink()
                markIntroComplete(getExamApp())
                BuyPremiumActivity.Companion.start(
                    this@OnboardingActivity, "onboarding",
                    EntrySource.Onboarding,
                )
            } else if (FeatureFlags.isChooseStateEnabled()) {
                ChooseStateActivity.Companion.start(this@OnboardingActivity, "onboarding")
            } else if (FeatureFlags.isRefundEnabled()) {
                ActivityRefund.start(this@OnboardingActivity)
            } else {
                LearningPlanSetupActivity.start(
                    this@OnboardingActivity, Route.Benefits, "onboarding",
                )
            }
            // Runs after whichever destination was started, so onboarding leaves the back stack.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.trackScreen("onboarding")
        setContentWithCompatibleInsets {
            ExamTheme(true) {
                CompositionLocalProvider(
                    LocalElevationOverlay provides null,
                ) {
                    val viewModel = hiltViewModel<ChooseStateViewModel>()
                    // The Unit key starts this collection once when it enters composition, and
                    // launchIn(this) cancels it when the effect leaves composition.
                    LaunchedEffect(Unit) {
                        // distinctUntilChanged suppresses consecutive equal emissions; each event
                        // that gets through calls clearUiState before it is acted on.
                        viewModel.uiStateFlow
                            .distinctUntilChanged()
                            .onEach { event ->
                            viewModel.clearUiState()

                            when (event) {
                                PaywallUiState.OpenPrivacy -> {
                                    AppIntents.openPrivacyPolicy(this@OnboardingActivity)
                                }
                                PaywallUiState.OpenVariation -> {
                                    addFragment(DevChooseVariationFragment(), this@OnboardingActivity)
                                }
                                PaywallUiState.Proceed -> {
                                    startOnboarding()
                                }
                            }
                        }.launchIn(this)
                    }
                    PolicyContent(viewModel.paywallController)
                }
            }
        }
    }

    companion object {
        /**
         * Returns false when the key is absent, so a fresh install reports the intro as
         * incomplete.
         */
        fun isIntroComplete(ctx: Context): Boolean {
            return ctx.getDefaultPrefs().getBoolean("pref_intro_complete", false)
        }

        fun isPolicyAccepted(ctx: Context): Boolean {
            return ctx.getDefaultPrefs().getBoolean("pref_policy_accepted", false)
        }

        /** Onboarding is finished once the intro is marked complete. */
        fun isOnboardingFinished(ctx: Context): Boolean = isIntroComplete(ctx)

        /**
         * Stays true until markIntroComplete stores the intro flag; accepting the policy alone
         * does not change it.
         */
        fun shouldShow(ctx: Context): Boolean = !isOnboardingFinished(ctx)

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background.
         */
        fun markIntroComplete(ctx: Context) {
            ctx.getDefaultPrefs().edit()
                .putBoolean("pref_intro_complete", true)
                .apply()
        }

        /**
         * The core-ktx edit block applies by default, and initAnalytics runs only after the
         * acceptance flag is stored.
         */
        fun acceptPolicy(ctx: Context) {
            ctx.getDefaultPrefs().edit {
                putBoolean("pref_policy_accepted", true)
            }
            ctx.getExamApp().initAnalytics()
        }

        /**
         * Called by the analytics callback with the hash; the repository is read from the passed
         * activity because the companion has no instance of its own.
         */
        private fun sendDeviceIdHashForRussia(activity: OnboardingActivity, deviceIdHash: String) {
            activity.selnodexRepository.sendAppMetricaIds(deviceIdHash)
        }


        /**
         * Does the same as the Russia helper, sending the hash through sendAppMetricaIds.
         */
        private fun sendDeviceIdHashForPoland(activity: OnboardingActivity, deviceIdHash: String) {
            activity.selnodexRepository.sendAppMetricaIds(deviceIdHash)
        }
    }
}
