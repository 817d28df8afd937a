package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class RateAppSection(
    val visible: StateFlow<Boolean>,
    val onClick: () -> Unit,
    val onCloseClick: () -> Unit,
) {

    companion object {

        /**
         * Placeholder that shows the section, with click handlers that do nothing.
         */
        val DEFAULT = RateAppSection(
            visible = MutableStateFlow(true),
            onClick = {},
            onCloseClick = {},
        )

    }

}
