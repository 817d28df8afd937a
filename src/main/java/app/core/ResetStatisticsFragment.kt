/*
 * Shows a Compose dialog asking whether to reset learning progress. On confirmation it clears
 * statistics, plan answers, express state, ticket progress, hazard data and favourites, refreshes
 * themes, and then removes itself. The injected repositories are used only inside that reset
 * coroutine. Each choice logs one analytics event tagged with the required from argument.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ResetStatisticsFragment : Hilt_ResetStatisticsFragment() {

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

    @Inject
    lateinit var favoriteQuestionsManager: FavoriteQuestionsManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A missing from argument makes view creation fail with IllegalArgumentException, because
        // every analytics call needs it.
        val from = arguments?.getString("from") ?: throw IllegalArgumentException("from is required")

        return ComposeView(requireActivity()).apply {
            setContent {
                ExamTheme {
                    ResetStatisticsScreen(
                        onKeep = {
                            removeFragment(this@ResetStatisticsFragment)
                            Analytics.logProgressResetPopupShown(from, hasSelectedToReset = false)
                        },
                        onDismissRequest = {
                            removeFragment(this@ResetStatisticsFragment)
                            Analytics.logProgressResetPopupShown(from, hasSelectedToReset = false)
                        },
                        onReset = {
                            lifecycleScope.launch {
                                // The steps run one after another in a coroutine tied to the
                                // fragment's lifecycle, while the analytics call below the launch
                                // logs immediately, before clearing finishes.
                                statistics.clearStats {}
                                learningPlanRepository.clearAnswers()
                                themesRepository.refreshThemes()
                                expressHelper.reset()
                                ticketsRepository.resetProgress()
                                hazardRepository.clearMainData()
                                favoriteQuestionsManager.clear()

                                // Removal comes last, so the dialog stays until every step has
                                // run; if a step throws, the fragment is not removed.
                                removeFragment(this@ResetStatisticsFragment)
                            }
                            Analytics.logProgressResetPopupShown(from, hasSelectedToReset = true)
                        }
                    )
                }
            }
        }
    }
}
