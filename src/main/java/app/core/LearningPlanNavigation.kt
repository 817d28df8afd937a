/*
 * Runs the learning-plan flow as a Compose navigation graph over four route strings: a benefits
 * landing, an exam-date picker, a timed loading screen and the plan screen. Each forward move pops
 * the current destination before navigating, so one screen replaces another instead of stacking on
 * it. Exits leave through the nullable callbacks supplied by the caller, and states from both view
 * models go out through onEvent.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun LearningPlanNavHost(
    startDestination: Route,
    analyticsFrom: String,
    onCloseClick: (() -> Unit)?,
    onLaterClick: (() -> Unit)?,
    onFinishClick:  (() -> Unit)?,
    contentPadding: PaddingValues,
    onEvent: (ExamDateState) -> Unit,
    isPaid:  Boolean,
) {
    val navController = rememberNavController()
    // The graph opens at the caller's chosen Route, matched by its string value, on the theme's
    // main background colour.
    NavHost(navController, startDestination.value,
        Modifier.background(ThemeColors.getMainBG(MaterialTheme.colors))) {
        buildNavGraph(
            analyticsFrom,
            navController,
            onLaterClick,
            onCloseClick,
            contentPadding,
            onEvent,
            startDestination,
            onFinishClick,
            isPaid
        )
    }
}

private fun NavGraphBuilder.buildNavGraph(
    analyticsFrom: String,
    navController: NavHostController,
    onLaterClick: (() -> Unit)?,
    onCloseClick: (() -> Unit)?,
    contentPadding: PaddingValues,
    onEvent: (ExamDateState) -> Unit,
    startDestination: Route,
    onFinishClick: (() -> Unit)?,
    isPaid: Boolean
) {

    composable(Route.Benefits.value) {
        // Keyed on Unit, so the landing is logged once each time this destination enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            Analytics.logPlanLandingOpened(analyticsFrom)
        }
        BenefitsScreen(
            BenefitsScreenInfo(
                onSetExamDateClick = {
                    navController.popBackStack()
                    navController.navigate(Route.ChooseDate.value)
                },
                onLaterClick = onLaterClick,
                onCloseClick = onCloseClick
            ),
            contentPadding
        )
    }

    composable(Route.ChooseDate.value) {
        // The factory receives analyticsFrom, so the view model is built with the same source tag
        // the landing logged.
        val viewModel : ExamDateViewModel2 =
            hiltViewModel<ExamDateViewModel2, ExamDateViewModel2.Factory> { factory ->
                factory.create(analyticsFrom)
            }
        LaunchedEffect(Unit) {
            // Collection runs in the effect's scope and is cancelled when the destination leaves
            // composition; distinctUntilChanged drops a state equal to the one just handled.
            viewModel.dateFlow.distinctUntilChanged().onEach {
                onEvent(it)
                // Only PlanCreated moves on, replacing the picker with the loading screen; every
                // state, this one included, is forwarded first.
                if (it == ExamDateState.PlanCreated.INSTANCE) {
                    navController.popBackStack()
                    navController.navigate(Route.Loading.value)
                }
                // Runs after every emission, including after navigation has been requested for
                // PlanCreated.
                viewModel.clearDate()
            }.launchIn(this)
        }

        // Closing is resolved from where the flow started, not from the screen the user came from.
        ChooseDateScreen(
            viewModel.datePicker,
            onCloseClick = {
                handlePlanNavigation(startDestination, onCloseClick, navController, viewModel)
            },
            contentPadding
        )
    }

    composable(Route.Loading.value) {
        LaunchedEffect(Unit) {
            // A fixed three-second pause; if the destination is left sooner, the effect is
            // cancelled and no jump to the plan happens.
            delay(3000)
            navController.popBackStack()
            navController.navigate(Route.Plan.value)
        }
        LoadingScreen()
    }

    composable(Route.Plan.value) {
        val viewModel : ExamDateViewModel =
            hiltViewModel<ExamDateViewModel, ExamDateViewModel.Factory> { factory ->
                factory.create(analyticsFrom)
            }
        LaunchedEffect(Unit) {
            // Called before collection starts, so the refresh is requested before any uiState is
            // forwarded.
            viewModel.refreshExamDate()
            viewModel.uiState.distinctUntilChanged().onEach {
                onEvent(it)
                viewModel.clearMessage()
            }.launchIn(this)
        }
        val screenState  = viewModel.screenState
        PlanScreen(
            screenState,
            contentPadding,
            {
                // Editing the date swaps the plan for the picker; the picker's close then returns
                // to the plan or the benefits as handlePlanNavigation decides.
                navController.popBackStack()
                navController.navigate(Route.ChooseDate.value)
            },
            onFinishClick,
            isPaid
        )
    }
}

// Leaving the date picker: close when it was the start screen, else go to the plan or back to the benefits.
private fun handlePlanNavigation(
    route: Route,
    onCloseClick: (() -> Unit)?,
    navController: NavHostController,
    viewModel: ExamDateViewModel2
) {
    // Worked cases: start ChooseDate calls onCloseClick, and does nothing if it is null; start
    // Plan returns to Plan; start Benefits goes to Plan when hasDateFlow holds true, otherwise
    // back to Benefits.
    if (route == Route.ChooseDate) {
        onCloseClick?.invoke()
    } else {
        navController.popBackStack()
        navController.navigate(
            if (route == Route.Plan || viewModel.hasDateFlow.value) {
                Route.Plan.value
            } else {
                Route.Benefits.value
            }
        )
    }
}
