/*
 * Hosts a navigation graph of a progress screen and an about screen that share one
 * QuestionViewModel. It reacts to that model's selection events through NavigationEventCollector,
 * which may start practice or open the about screen.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun ExpressNavigation(onBackClick: () -> Unit, onStartPractice: (KnowledgeLevel?) -> Unit) {
    val navController = rememberNavController()
    // Obtained outside NavHost, so both destinations read the same instance.
    val viewModel: QuestionViewModel = hiltViewModel()

    // Keyed on Unit, collection starts once on entering composition and stops on leaving; null
    // selections are filtered out before reaching the collector.
    LaunchedEffect(Unit) {
        viewModel.selectedFlow.filterNotNull()
            .collect(NavigationEventCollector(onStartPractice, navController, viewModel))
    }

    // Forward moves and back pops each use their own AnimationTransitions pair.
    NavHost(
        navController,
        startDestination = "progress",
        modifier = Modifier.fillMaxSize(),
        enterTransition = { AnimationTransitions.enterForward },
        exitTransition = { AnimationTransitions.exitForward },
        popEnterTransition = { AnimationTransitions.enterBackward },
        popExitTransition = { AnimationTransitions.exitBackward }
    ) {
        composable("progress") {
            ProgressScreen(viewModel.screenState, onBackClick)
        }
        composable("about") {
            AboutScreen(
                info = viewModel.answerHandler,
                // Leave the flow entirely when there is nothing left to pop
                onBackClick = { if (!navController.navigateUp()) onBackClick() }
            )
        }
    }
}
