/*
 * Pairs the hint button's visibility flow with its click action.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The button that reveals a question's hint before it is answered.
 */
data class HintButtonInfo(
    val visible: Flow<Boolean>,
    val onClick: () -> Unit,
) {
    companion object {
        /**
         * A single shared instance that is visible and does nothing on click.
         */
        val default = HintButtonInfo(visible = MutableStateFlow(true), onClick = {})
    }
}
