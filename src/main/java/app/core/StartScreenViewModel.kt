/*
 * Keeps a nullable UI state, readable through state: the callback given to
 * ExplanationDialogSectionInfo sets it to Requested, and clearState resets it to null.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StartScreenViewModel : ViewModel() {
    private val mutableState = MutableStateFlow<UiStateValues?>(null)

    val state: StateFlow<UiStateValues?> = mutableState.asStateFlow()
    val controller = ExplanationDialogSectionInfo {
        mutableState.value = UiStateValues.Requested
    }
    /**
     * uiEvents and controller refer to the same object.
     */
    val uiEvents = controller

    fun clearState() {
        mutableState.value = null
    }
}
