/*
 * Turns each selection event into an action: Selected starts practice at its level, and Finished
 * opens the about screen.
 */
package app.core

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

class NavigationEventCollector(
    private val onStartPractice: (KnowledgeLevel?) -> Unit,
    private val navController: NavHostController,
    private val viewModel: QuestionViewModel
) : FlowCollector<SelectionState> {
    override suspend fun emit(value: SelectionState) {
        when (value) {
            is SelectionState.Selected -> onStartPractice(value.level)
            SelectionState.Finished -> navController.navigate("about")
        }
        // Runs after either branch, resetting the view model's selection once it is handled.
        viewModel.clearSelection()
    }
}
