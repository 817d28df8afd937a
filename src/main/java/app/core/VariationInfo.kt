/*
 * Describes one selectable variation: its name, selection state and click action, plus a fixed
 * sample default.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

data class VariationInfo(
    val name: String,
    val selected: StateFlow<Boolean>,
    val onClick: () -> Unit,
) {
    companion object {
        val DEFAULT = VariationInfo(
            name = "Test variation",
            selected = StateFactory.create(true),
            onClick = {}
        )
    }
}
