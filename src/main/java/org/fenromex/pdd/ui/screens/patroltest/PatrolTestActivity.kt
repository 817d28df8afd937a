/*
 * Shows the patrol test in a popup dialog and reacts to one-off events from PatrolTestViewModel.
 * onCreate first starts collecting feedbackState and then sets the Compose content, which renders
 * the view model's uiState. A link click is passed to AppIntents.openKoap. A finished test opens
 * PatrolTestResultActivity with the score and closes this screen.
 */
package org.fenromex.pdd.ui.screens.patroltest

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.AppIntents
import app.core.PatrolTestScreen
import app.core.PatrolTestViewModel
import app.core.PopupDialog
import app.core.ScreenEvent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull

/**
 * Patrol test (dps test).
 */
@AndroidEntryPoint
class PatrolTestActivity : BasePopupNoToolbarActivityHilt() {
    private val vm by viewModels<PatrolTestViewModel>()

    override val screenName: String
        get() = "patrol_test"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null means no pending event. Collection runs in lifecycleScope, so it ends when the
        // activity is destroyed.
        vm.feedbackState.filterNotNull().onEach {
            when (it) {
                is ScreenEvent.OnLinkClick -> {
                    AppIntents.openKoap(
                        this,
                        "https://play.google.com/store/apps/details?id=YOUR_APP_ID&referrer=utm_source%3Dexam_pdd%26utm_term%3Ddps_link%26utm_content%3Ddps_test%26utm_campaign%3Dcross_app_promotion_dps",
                        it.link,
                    )
                }
                is ScreenEvent.TestFinished -> {
                    PatrolTestResultActivity.start(
                        this,
                        correctAnswers = it.correctAnswers,
                        totalQuestions = it.totalQuestions,
                    )
                    // Finishing removes the completed test from the back stack, so Back from the
                    // result screen does not return to it.
                    finish()
                }
            }
            // Each event is cleared once it has been handled, so the same value is not acted on a
            // second time.
            vm.clearFeedback()
        }.launchIn(lifecycleScope)

        setContent {
            PopupDialog {
                val state = vm.uiState
                PatrolTestScreen(
                    info = state,
                    onBackClick = { finish() },
                )
            }
        }
    }
}
