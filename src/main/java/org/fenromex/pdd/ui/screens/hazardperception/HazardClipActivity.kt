/*
 * Hosts the hazard clip player. start puts the caller's source in the intent, and onCreate passes
 * it to the assisted PracticePlayerViewModel factory. The Compose content draws the test screen
 * and collects the view model's events. Each event either just closes the activity or, for a
 * finished run that was not a review, opens ResultActivity first; the state is cleared after every
 * event.
 */
package org.fenromex.pdd.ui.screens.hazardperception

import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.ExamTheme
import app.core.PracticePlayerEvent
import app.core.PracticePlayerViewModel
import app.core.TestScreen
import app.core.setContentWithCompatibleInsets
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import org.fenromex.pdd.ui.screens.result.ResultActivity

/**
 * Plays the clips of the stored hazard test; taps are scored when the last clip ends, then the
 * result screen opens (a replayed review just closes).
 */
@AndroidEntryPoint
class HazardClipActivity : Hilt_HazardClipActivity() {

    override val screenName: String = "hazard_clip"

    companion object {
        fun start(act: Activity, from: String) {
            act.startActivityWithExtras(HazardClipActivity::class.java) {
                putString("from", from)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A start that does not go through start has no extra and counts as "unknown".
        val from = intent.getStringExtra("from") ?: "unknown"
        setContentWithCompatibleInsets {
            ExamTheme {
                val viewModel = hiltViewModel<PracticePlayerViewModel, PracticePlayerViewModel.Factory>(creationCallback = { factory ->
                    factory.create(from)
                })
                // LaunchedEffect(Unit) starts collecting once per composition, so a recreated
                // activity collects again.
                LaunchedEffect(Unit) {
                    viewModel.uiStateFlow.filterNotNull().collect { event ->
                        when (event) {
                            // The broken clip file was already deleted by the view model, so the
                            // clip list offers it for download again.
                            PracticePlayerEvent.Close,
                            PracticePlayerEvent.PlaybackError -> finish()
                            is PracticePlayerEvent.Finished -> {
                                if (!event.wasReview) {
                                    startActivityWithExtras(ResultActivity::class.java)
                                }
                                // The player closes in both cases, so back from the result screen
                                // does not return to it.
                                finish()
                            }
                        }
                        // Clearing after each event keeps one event from being handled twice.
                        viewModel.clearUiState()
                    }
                }
                // Back goes to checkFinished instead of closing, so the view model decides what
                // happens.
                TestScreen(
                    info = viewModel.screenInfo,
                    onBackClick = { viewModel.checkFinished() },
                )
            }
        }
    }
}
