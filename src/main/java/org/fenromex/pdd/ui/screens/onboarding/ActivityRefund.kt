/*
 * Shows the refund screen locked to portrait and turns the view model's events into navigation. A
 * help request opens the refund help screen. A learning plan request opens plan setup for the
 * benefits route and closes this screen. Each handled event is reported back to the view model so
 * it is not replayed.
 */
package org.fenromex.pdd.ui.screens.onboarding

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import app.core.ExamTheme
import app.core.RefundEvent
import app.core.RefundScreen
import app.core.RefundViewModel
import app.core.Route
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity

@AndroidEntryPoint
class ActivityRefund : ActivityScreenTrack() {

    override val screenName: String
        get() = "refund_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sensor portrait allows upside-down portrait but never landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        setContentWithCompatibleInsets {
            ExamTheme(true) {
                val viewModel: RefundViewModel = hiltViewModel()
                // The effect starts once when the content enters composition. The collector is
                // launched in lifecycleScope, so it lives until the activity is destroyed rather
                // than ending with the composition.
                LaunchedEffect(Unit) {
                    // Each event is handled once and then marked as consumed
                    viewModel.event.filterNotNull().onEach { evt ->
                        when (evt) {
                            RefundEvent.OpenHelp -> {
                                ActivityRefundHelp.start(this@ActivityRefund)
                            }

                            RefundEvent.OpenLearningPlan -> {
                                LearningPlanSetupActivity.start(
                                    this@ActivityRefund,
                                    Route.Benefits,
                                    "onboarding"
                                )
                                // Finishing removes this screen from the back stack, so leaving
                                // plan setup does not return to the refund screen.
                                finish()
                            }
                        }
                        viewModel.onEventHandled()
                    }.launchIn(lifecycleScope)
                }
                RefundScreen(viewModel.state)
            }
        }
    }

    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, ActivityRefund::class.java))
        }
    }
}
