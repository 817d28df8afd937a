/*
 * Runs the restore flow in its own navigation graph, which starts at EmailRequest. When the email
 * step reports completion, the flow moves to RestoreCode and carries the email as a route
 * argument. The code step passes that email and the analytics source to its view model. It then
 * turns the restore result into the success callback, and opens the support screen when nothing
 * was restored.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.filterNotNull

/**
 * Entry point composable for the restore flow.
 * Contains a nested NavHost to allow navigation within the restore flow.
 */
@Composable
fun RestoreNavigation(
    analyticsFrom: String,
    onCloseClick: () -> Unit,
    onWriteToSupportClick: () -> Unit,
    onRestoreSuccess: (Boolean) -> Unit
) {
    // Remembered across recompositions and used only by this graph, so every navigate and
    // navigateUp below moves between these three destinations.
    val restoreNavigationController = rememberNavController()
    NavHost(
        restoreNavigationController,
        EmailRequest
    ) {
        registerDestinations(
            restoreNavigationController,
            onCloseClick,
            analyticsFrom,
            onRestoreSuccess,
            onWriteToSupportClick
        )
    }
}

private fun NavGraphBuilder.registerDestinations(
    restoreNavigationController: NavHostController,
    onCloseClick: () -> Unit,
    analyticsFrom: String,
    onRestoreSuccess: (Boolean) -> Unit,
    onWriteToSupportClick: () -> Unit
) {
    composable<EmailRequest> {
        val viewModel = hiltViewModel<RestoreViewModel>()
        // Keyed on Unit, the collector starts once when the destination enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            viewModel.emailRequestState.filterNotNull().collect { event ->
                when (event) {
                    is EmailRequestState.EmailRequestCompleted -> {
                        restoreNavigationController.navigate(RestoreCode(event.email))
                        // The state is cleared only after the navigate call has been issued.
                        viewModel.clearEmailRequestState()
                    }
                }
            }
        }
        RestoreEmailRequestScreen(
            info = viewModel.uiState,
            onCancelClick = onCloseClick
        )
    }
    composable<RestoreCode> { backStackEntry ->
        val viewModel = hiltViewModel<RestoreCodeViewModel>()
        LaunchedEffect(Unit) {
            // toRoute decodes the email that navigate(RestoreCode(event.email)) stored on this
            // back stack entry.
            val route = backStackEntry.toRoute<RestoreCode>()
            viewModel.setEmail(route.email)
            viewModel.setSource(analyticsFrom)
            // Restored reports true. NothingToRestore reports false and then opens the support
            // screen. In both cases the result is cleared afterwards.
            viewModel.restoreResult.filterNotNull().collect { restoreState ->
                when (restoreState) {
                    is RestoreState.Restored -> {
                        onRestoreSuccess(true)
                    }

                    is RestoreState.NothingToRestore -> {
                        onRestoreSuccess(false)
                        restoreNavigationController.navigate(SupportRoute)
                    }
                }
                viewModel.clearRestoreResult()
            }
        }
        EnterCodeFromEmailScreen(
            info = viewModel.uiState,
            onBackClick = { restoreNavigationController.navigateUp() }
        )
    }
    // This screen is reached only when nothing was restored.
    composable<SupportRoute> {
        WriteToSupport(onClick = onWriteToSupportClick)
    }
}
