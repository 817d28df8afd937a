package app.core

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(
    private val onStartPractice: (String) -> Unit,
    private val navController: NavHostController,
    private val viewModel: QuestionViewModel
) : FlowCollector<NavigationEvent> {
    override suspend fun emit(value: NavigationEvent) {
        when (value) {
            is NavigationEvent.Navigate -> onStartPractice(value.payload)
            NavigationEvent.Back -> navController.navigate("about")
        }
        // Runs after either branch, so the selection is reset once each event has been handled.
        viewModel.clearSelection()
    }
}
