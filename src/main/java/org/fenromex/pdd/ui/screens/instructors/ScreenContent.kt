/*
 * Reads instructors and status from the view model and passes them, with all user callbacks, to
 * InstructorsScreen.
 */
package org.fenromex.pdd.ui.screens.instructors

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.InstructorsScreen
import app.core.InstructorsViewModel

@Composable
internal fun ScreenContent(
    viewModel: InstructorsActivity,
    viewModel2: Lazy<InstructorsViewModel>,
) {
    // Both reads resolve the lazy handle through viewModelOf.
    val instructors = InstructorsActivity.viewModelOf(viewModel2).instructors
    val status = InstructorsActivity.viewModelOf(viewModel2).status
    // Actions that hold the activity are remembered per activity, so recompositions reuse them.
    // AddressHandler is built anew each time, and the two objects need no remembering.
    InstructorsScreen(
        instructors = instructors,
        status = status,
        onAddressSubmit = AddressHandler(viewModel2),
        onInstructorCall = remember(viewModel) { CallInstructorAction(viewModel = viewModel) },
        onStatusCleared = ResetStateAction,
        onInstructorMessage = remember(viewModel) { MessageInstructorAction(viewModel = viewModel) },
        onInstructorNavigate = remember(viewModel) { NavigateInstructorAction(viewModel = viewModel) },
        onErrorCleared = ClearStateAction,
        onScreenClose = remember(viewModel) { FinishActivityAction(viewModel) },
    )
}
