/*
 * Builds a two-screen Compose navigation host that starts on "info" and can move forward to
 * "search". Navigation creates the controller, reports destination changes to the caller's
 * callbacks and hands route registration to buildNavGraph. The search screen links its view
 * model's back and enemy-found callbacks to the controller and to a one-second delayed callback.
 * Forward and backward moves use fixed animations from AnimationTransitions.
 */
package app.core

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Navigation(
    ctx: Context,
    onInfoScreenOpened: () -> Unit,
    onTrainingClick: () -> Unit,
    onSearchScreenOpened: () -> Unit,
    onEnemyFound: () -> Unit,
    onBackClick: () -> Unit,
) {
    val navController = rememberNavController()

    // Keyed on the controller, so the listener is added once per controller instance; only "info"
    // and "search" trigger a callback, any other route is ignored.
    LaunchedEffect(navController) {

        navController.addOnDestinationChangedListener  { _, destination, _ ->
            when (destination.route) {
                "info" -> onInfoScreenOpened()
                "search" -> onSearchScreenOpened()
            }
        }
    }

    // Each transition lambda ignores its scope, so every route gets the same forward animation on
    // navigate and the same backward one on pop.
    NavHost(
        navController = navController,
        startDestination = "info",
        enterTransition = { enterTransition(this) },
        exitTransition = { exitTransition(this) },
        popEnterTransition = { popEnterTransition(this) },
        popExitTransition = { popExitTransition(this) },
    ) {
        buildNavGraph(
            navController = navController,
            onTrainingClick = onTrainingClick,
            onBackClick = onBackClick,
            context = ctx,
            onEnemyFound = onEnemyFound,
            navGraphBuilder = this
        )
    }
}

fun buildNavGraph(
    navController: NavHostController,
    onTrainingClick: () -> Unit,
    onBackClick: () -> Unit,
    context: Context,
    onEnemyFound: () -> Unit,
    navGraphBuilder: NavGraphBuilder
) {
    with(navGraphBuilder) {
        composable("info") {
            showInfoScreen(navController, onTrainingClick, onBackClick)
        }

        composable("search") {
            showSearchScreen(navController, context, onEnemyFound)
        }
    }
}

private fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    return AnimationTransitions.enterForward
}

private fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    return AnimationTransitions.exitForward
}

private fun popEnterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    return AnimationTransitions.enterBackward
}

private fun popExitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    return AnimationTransitions.exitBackward
}

@Composable
private fun showInfoScreen(navController: NavHostController, onTrainingClick: () -> Unit, onBackClick: () -> Unit) {
    InfoScreen(
        onMultiplayerClick = { navigateToSearch(navController) },
        onBackClick = onBackClick,
        onTrainingClick = onTrainingClick,
    )
}

@Composable
private fun showSearchScreen(navController: NavHostController, context: Context, onEnemyFound: () -> Unit) {
    // hiltViewModel takes its owner from the current composition, which inside a composable route
    // is the "search" back stack entry.
    val viewModel = hiltViewModel<QuizViewModel2>()
    val scope = rememberCoroutineScope()

    // Both callbacks are set again on each recomposition, with lambdas that capture the current
    // controller, context and coroutine scope.
    viewModel.setOnBackClick {
        exitWithToast(navController, context)
    }

    // The scope from rememberCoroutineScope is cancelled when this screen leaves composition, so
    // leaving within the one-second delay drops the onEnemyFound call.
    viewModel.setOnEnemyFound {
        runDelayedEnemyFound(
            scope = scope,
            onEnemyFound = onEnemyFound
        )
    }

    val info = viewModel.info()
    // The on-screen back button only navigates up, unlike the view model's back callback, which
    // also shows a toast.
    SearchScreen(
        info = info,
        onBackClick = { navigateBack(navController) }
    )
}

private fun navigateToSearch(navController: NavHostController) {
    // Pushes "search" on top of "info", so navigateUp from search returns to info.
    navController.navigate("search")
}

private fun exitWithToast(navController: NavHostController, context: Context) {
    // Pops back first, then shows the short cancellation toast using the passed context.
    navController.navigateUp()
    Toast.makeText(context, StringRes.searchCancelled, Toast.LENGTH_SHORT).show()
}

private fun runDelayedEnemyFound(scope: CoroutineScope, onEnemyFound: () -> Unit) {
    scope.launch {
        delay(1000)
        onEnemyFound()
    }
}

private fun navigateBack(navController: NavHostController) {
    navController.navigateUp()
}
