/*
 * Shows a bottom sheet that waits for the view model's first non-null reset state. It then logs
 * whether a reset was offered. When the reset is enabled, it clears progress in the statistics,
 * plan, themes, express, tickets and hazard stores. It then updates the exam countdown and closes
 * the sheet. Hilt injects the repositories, and they are used only inside the composed effect.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.hilt.navigation.compose.hiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Bottom sheet fragment that resets the learning plan progress when the reset state is enabled.
 */
class LearningPlanProgressResetFragment : HiltFragment() {

    @Inject
    lateinit var statistics: StatisticsRepository

    @Inject
    lateinit var learningPlanRepository: PlanRepository

    @Inject
    lateinit var themesRepository: ThemesRepository

    @Inject
    lateinit var expressHelper: ExpressHelper

    @Inject
    lateinit var ticketsRepository: TicketsRepository

    @Inject
    lateinit var hazardRepository: HazardRepository


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireActivity()
        return ComposeView(context).apply {

            setContent {
                ExamTheme {

                    val viewModel = hiltViewModel<ClipsViewModel>()
                    // Dismissing the sheet removes this fragment through NavigationHelper.
                    bottomSheet(skipPartiallyExpanded = true, onDismiss = { NavigationHelper.removeFragment(this@LearningPlanProgressResetFragment) }) { onCloseClick ->
                        LaunchedEffect(Unit) {
                            // Each reset state is handled once, then the sheet closes
                            viewModel.screenState.filterNotNull().onEach {
                                // Both states log the shown event with their flag, but only
                                // ResetEnabled clears any data.
                                when (it) {
                                    ResetState.ResetDisabled -> Analytics.logPlanResetProgressShown(false)
                                    ResetState.ResetEnabled -> {
                                        Analytics.logPlanResetProgressShown(true)
                                        // doNothing is passed as the completion callback, so
                                        // nothing runs after the statistics are cleared.
                                        statistics.clearStats(::doNothing)
                                        learningPlanRepository.clearAnswers()
                                        themesRepository.refreshThemes()
                                        expressHelper.reset()
                                        ticketsRepository.resetProgress()
                                        hazardRepository.clearMainData()
                                    }
                                }
                                // The countdown update runs for both states. With ResetEnabled, it
                                // runs after all the clearing calls above have been started.
                                learningPlanRepository.updateExamCountdown()
                                onCloseClick()
                            }.launchIn(this)
                        }
                        // The screen draws from viewModel.progressTracker while the effect above
                        // collects screenState.
                        ResetProgressScreen(viewModel.progressTracker)
                    }
                }
            }
        }
    }

    /**
     * This is a no-op used as the callback for clearStats.
     */
    private fun doNothing() = Unit
}
