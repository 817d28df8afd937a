/*
 * Hosts the learning-plan setup flow. The companion starter packs a route and a source label into
 * intent extras, and onCreate reads them back before composing a navigation host that starts at
 * that route. The source label sets isOnboarding, which controls both the close button and the
 * isPaid flag. The back, close, later and finish actions all lead to toNextStep. Host events can
 * add a progress-reset fragment, do nothing, or log an insurance click and open the in-app
 * browser.
 */
package org.fenromex.pdd.ui.screens.learningplan

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import app.core.AbTestManager
import app.core.Analytics
import app.core.EntrySource
import app.core.ExamDateState
import app.core.ExamTheme
import app.core.LearningPlanNavHost
import app.core.LearningPlanProgressResetFragment
import app.core.Route
import app.core.addFragment
import app.core.setContentWithCompatibleInsets
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.activities.browser.BrowserActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity

@AndroidEntryPoint
class LearningPlanSetupActivity : Hilt_LearningPlanSetupActivity() {

    @Inject
    lateinit var activityDependencies: AbTestManager

    private var isOnboarding: Boolean = false

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads; passing from =
         * "onboarding" gives isOnboarding = true, a close action, and isPaid = false.
         */
        fun start(act: Activity, startDestination: Route, from: String) {
            act.startActivity(LearningPlanSetupActivity::class.java) {
                putString("start_destination_route", startDestination.value)
                putString("from", from)
            }
        }
    }

    override val screenName: String
        get() = "learning_plan_setup"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the window draw behind the system bars, and the host below is given zero content
        // padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val startDestinationRouteValue = intent.getStringExtra("start_destination_route")
            ?: throw IllegalArgumentException("startDestinationRoute extra is required")
        // A route string that Route.fromRoute cannot map fails the same way as a missing extra, so
        // the screen never opens without a resolvable start destination.
        val startDestinationRoute = Route.fromRoute(startDestinationRouteValue)
            ?: throw IllegalArgumentException("startDestinationRoute extra is required")
        val from = intent.getStringExtra("from")
            ?: throw IllegalArgumentException("from extra is required")
        // This is an exact string match, so any other source, such as "menu", counts as not
        // onboarding and sets isPaid to true.
        isOnboarding = from == "onboarding"

        setContentWithCompatibleInsets {
            ExamTheme {
                // Intercepts system back so it does not just close the activity; it takes the same
                // exit path as the later and finish buttons.
                BackHandler(onBack = ::toNextStep)
                // Providing null turns off the Material elevation overlay, so raised surfaces in
                // the host are not tinted by their elevation.
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    LearningPlanNavHost(
                        startDestination = startDestinationRoute,
                        analyticsFrom = from,
                        // only offered while the setup runs as part of onboarding
                        onCloseClick = if (isOnboarding) {
                            { toNextStep() }
                        } else {
                            null
                        },
                        onLaterClick = ::toNextStep,
                        onFinishClick = ::toNextStep,
                        contentPadding = PaddingValues(0.dp),
                        onEvent = { examDateState ->
                            when (examDateState) {
                                is ExamDateState.DateSelected -> {
                                    // The reset fragment is added only when the selected date asks
                                    // for it; otherwise choosing a date adds nothing here.
                                    if (examDateState.shouldAskForProgressReset) {
                                        addFragment(LearningPlanProgressResetFragment(), this)
                                    }
                                }
                                ExamDateState.PlanCreated.INSTANCE -> {
                                    // no op
                                }
                                // The click is logged before the browser opens, with a fixed title
                                // and URL.
                                ExamDateState.VeygoSectionClick.INSTANCE -> {
                                    Analytics.logInsuranceButtonClicked("veygo_2", "plan")
                                    BrowserActivity.start(
                                        this,
                                        "Learner Driver Insurance",
                                        "https://insurance.example/learner-driver-insurance/?utm_source=app&utm_medium=partnership&utm_campaign=drivingtheoryapp&utm_content=androidmainscreen",
                                        ""
                                    )
                                }
                            }
                        },
                        isPaid = !isOnboarding
                    )
                }
            }
        }
    }

    /**
     * Starts the purchase screen before finishing, so the purchase screen is what the user sees
     * next.
     */
    private fun openPremiumAndFinish() {
        BuyPremiumActivity.start(this, "onboarding", EntrySource.Onboarding)
        finish()
    }

    /**
     * Back, home, exam and the onboarding callback all end here, so every exit opens the premium
     * screen, finishes this activity and then marks onboarding complete, so the next start opens
     * the menu. The application context is used because this activity is already finishing.
     */
    private fun toNextStep() {
        openPremiumAndFinish()
        OnboardingActivity.markIntroComplete(applicationContext)
    }
}
