/*
 * Runs a two-step email verification flow in its own `NavHost`, starting at `EnterEmail`. A
 * successful email result navigates to `EnterCode`, carrying the email in the route. The code
 * screen then reports confirmation through `onEmailConfirmed` with that email. Each destination
 * gets its view model from `hiltViewModel`, which scopes it to that back stack entry. Results are
 * collected inside a `LaunchedEffect`.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun RayStoreVerifyEmailNavigation(
    onCloseClick: () -> Unit,
    onEmailConfirmed: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered, so the same controller and back stack survive recomposition.
    val controller = rememberNavController()

    NavHost(navController = controller, startDestination = EnterEmail, modifier = modifier) {
        registerDestinations(controller, onCloseClick, onEmailConfirmed)
    }
}

/**
 * Registers the email request and code verification destinations.
 *
 * @param controller navigation controller
 * @param onCloseClick called when the email request screen is closed
 * @param onEmailConfirmed called with the email once it has been confirmed
 */
private fun NavGraphBuilder.registerDestinations(
    controller: NavHostController,
    onCloseClick: () -> Unit,
    onEmailConfirmed: (String) -> Unit,
) {
    composable<EnterEmail> {
        val viewModel = hiltViewModel<EmailViewModel>()

        // Keyed on `Unit`, so collection starts once per entry into composition and stops when the
        // destination leaves it.
        LaunchedEffect(Unit) {
            viewModel.resultFlow.filterNotNull().collect { result ->
                when (result) {
                    is EmailResult.Success -> controller.navigate(
                        EnterCode(result.email)
                    )
                }
                // Cleared after each non-null result is handled.
                viewModel.clearResult()
            }
        }

        EmailRequestScreen(viewModel.form, onCloseClick)
    }
    composable<EnterCode> { backStackEntry ->
        val viewModel = hiltViewModel<VerifyCodeViewModel>()
        // The email comes from the typed route arguments that were set when navigating from the
        // email step.
        val email = backStackEntry.toRoute<EnterCode>().email

        LaunchedEffect(Unit) {
            // The email is set before events are collected.
            viewModel.setEmail(email)
            viewModel.navigationEvents.filterNotNull().collect { result ->
                when (result) {
                    NavigationEvent.EmailConfirmed -> onEmailConfirmed(email)
                }
            }
        }

        // Going back pops to the email request screen.
        EnterCodeFromEmailScreen(viewModel.uiState, { controller.popBackStack() })
    }
}
