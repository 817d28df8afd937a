/*
 * Holds the model for a single database-change dialog. If the checker reports a change when the
 * object is built, a filled ExamDialogInfo is published on stateFlow. Either the button or a
 * dismiss sets it back to null, which closes the dialog.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DatabaseChangeDialogState(databaseChangeChecker: DatabaseChangeChecker) {
    private val state = MutableStateFlow<ExamDialogInfo?>(null)
    val stateFlow: StateFlow<ExamDialogInfo?> = state.asStateFlow()

    init {
        // The check runs only once, in the constructor, so this instance never sees later changes.
        if (databaseChangeChecker.hasChanged()) {
            state.value = ExamDialogInfo(
                title = TextResource.ResourceTextValue(ActionIcons.databaseChangedEmoji),
                message = TextResource.ResourceTextValue(ActionIcons.databaseChangedTitle),
                buttonText = TextResource.ResourceTextValue(CommonStrings.confirm),
                onButtonClick = { onConfirm() },
                onDismissRequest = { onDismiss() }
            )
        }
    }

    private fun onConfirm() {
        state.value = null
    }

    private fun onDismiss() {
        state.value = null
    }
}
