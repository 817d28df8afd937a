/*
 * Builds the main menu screen: a navigation host for the Home, LearningPlan and Settings
 * destinations, with a bottom navigation panel and a road sections dialog laid over it. The
 * current back stack entry is observed as state and passed to the panel so it can tell which route
 * is showing. Panel clicks either switch destinations through navigateToRoute or, for the share
 * item, send a home event to the caller. Events from the Home view model are forwarded to the same
 * home callback.
 */
package app.core

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MenuScreen(
    navController: NavHostController,
    onSettingsScreenEvent: (SettingsEvent) -> Unit,
    onHomeScreenEvent: (HomeUiEvent) -> Unit,
    onLearningPlanEvent: (ExamDateState) -> Unit,
    menuScreenInfo: MenuScreenInfo
) {
    // Reading the back stack entry as state makes this composable recompose whenever the
    // destination changes, so the panel stays in sync.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    Box(
        Modifier
            .semantics {
                // Exposes test tags as resource ids so UI automation tools can find child
                // elements.
                testTagsAsResourceId = true
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws later children on top, so the panel covers the bottom of the screens and the
        // dialog is drawn above both.
        MenuScreens(navController, onSettingsScreenEvent, onHomeScreenEvent, onLearningPlanEvent)
        BottomNavigationPanel(
            currentDestination,
            navController,
            onHomeScreenEvent,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
        RoadSectionsDialog(menuScreenInfo.roadSectionsDialogInfo)
    }
}

@Composable
private fun MenuScreens(
    navController: NavHostController,
    onIconClickMain: (SettingsEvent) -> Unit,
    onHomeEvent: (HomeUiEvent) -> Unit,
    onLearningPlanEvent: (ExamDateState) -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = Destination.Home.route,
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        },
        popEnterTransition = {
            EnterTransition.None
        },
        popExitTransition = {
            ExitTransition.None
        }
    ) {
        composable(Destination.Home.route) {
            val viewModel: HomeViewModel = hiltViewModel()

            // Keyed on Unit, this runs each time the Home destination enters composition and is
            // cancelled when it leaves, so the screen-opened event is logged on every return to
            // Home.
            LaunchedEffect(Unit) {
                viewModel.events().filterNotNull().onEach {
                    viewModel.clearEvent()
                    onHomeEvent(it)
                }.launchIn(this)
                Analytics.logMainScreenOpened()
            }

            // The 74.dp bottom padding, used on all three destinations, keeps content clear of the
            // bottom panel drawn over it.
            HomeScreen(viewModel.homeScreenInfo, PaddingValues(bottom = 74.dp))
        }
        composable(Destination.LearningPlan.route) {
            LearningPlanNavHost(
                Route.Plan, "main", null, null, null, PaddingValues(bottom = 74.dp),
                onEvent = onLearningPlanEvent, isPaid = true
            )
        }
        composable(Destination.Settings.route) {
            SettingsNavigation(PaddingValues(bottom = 74.dp), onEvent = onIconClickMain,)
        }
    }
}

/**
 * Pops back to the start destination while saving the popped state, reuses the top entry if it
 * already matches, and restores saved state. Going Home to Settings to Home therefore returns to
 * the saved Home entry instead of stacking a new copy.
 */
fun NavHostController.navigateToRoute(route: String) {
    navigate(route) {
        popUpTo(
            graph.findStartDestination().id
        ) {
            saveState = true
        }

        launchSingleTop = true
        restoreState = true
    }
}

@Composable
private fun BottomNavigationPanel(
    currentDestination: NavDestination?,
    navController: NavHostController,
    onHomeEvent: (HomeUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // hierarchy yields the destination followed by its parent graphs. The result is null before
    // any entry exists.
    val routes = currentDestination?.hierarchy?.mapNotNull { it.route }?.toList()
    BottomNavigation(
        routes,
        { route ->
            // The share item raises an event instead of opening a destination
            if (route == Destination.Share.route) {
                onHomeEvent(HomeUiEvent.BottomNavigationShareClick)
            } else {
                navController.navigateToRoute(route)
            }
        },
        modifier = modifier
    )
}
