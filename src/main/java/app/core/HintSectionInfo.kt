/*
 * Groups a hint section's observable visibility and hint type with the handler for its close
 * action.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class HintSectionInfo(
    val visible: StateFlow<Boolean>,
    val type: StateFlow<HintType?>,
    val onCloseClick: () -> Unit,
) {
    companion object {
        /**
         * A visible AllIsFine hint whose close action does nothing.
         */
        val DEFAULT: HintSectionInfo = HintSectionInfo(
            visible = MutableStateFlow(true),
            type = MutableStateFlow(HintType.AllIsFine),
            onCloseClick = {},
        )
    }
}
