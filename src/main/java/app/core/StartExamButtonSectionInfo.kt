/*
 * Holds a visibility flow and a click handler for the start-exam button; DEFAULT is visible and
 * its click does nothing.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class StartExamButtonSectionInfo(
    val visible: StateFlow<Boolean>,
    val onClick: () -> Unit
) {
    companion object {
        val DEFAULT = StartExamButtonSectionInfo(
            visible = MutableStateFlow(true),
            onClick = {}
        )
    }
}
