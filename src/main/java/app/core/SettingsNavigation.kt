/*
 * Builds the settings navigation: SettingsNavigation remembers a nav controller and hosts a
 * full-size graph that starts at "main" and is drawn on the theme background inside the given
 * padding. buildNavGraph registers that destination, which gets its view model from Hilt, shows
 * MainScreen from its screen state and forwards the model's pending events to onEvent.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun SettingsNavigation(
    contentPadding: PaddingValues,
    onEvent: (SettingsEvent) -> Unit,
) {
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = "main",
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors))
            .padding(contentPadding),
    ) {
        buildNavGraph(onEvent)
    }
}

fun NavGraphBuilder.buildNavGraph(
    onEvent: (SettingsEvent) -> Unit,
) {
    composable("main") {
        val viewModel = hiltViewModel<SettingsMainViewModel>()

        // Keyed on Unit, so this runs once each time the destination enters composition;
        // launchIn(this) ties the collection to the effect's scope, which ends it when the
        // destination leaves.
        LaunchedEffect(Unit) {
            viewModel
                .pendingEventFlow
                .filterNotNull()
                .onEach {
                    onEvent(it)
                    // Clearing after forwarding means each event reaches onEvent once, and
                    // filterNotNull drops the null left behind.
                    viewModel.clearPendingEvent()
                }
                .launchIn(this)

            Analytics.logSettingsScreenOpened()
        }

        MainScreen(info = viewModel.screenState)
    }
}
