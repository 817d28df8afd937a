/*
 * Describes a clickable avatar illustration with a selection flow; DEFAULT pairs the paw
 * illustration with a no-op click and an unselected state.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

data class AvatarInfo(
    val onClick: () -> Unit,
    val illustration: UiIllustration,
    val selected: Flow<Boolean>
) {

    companion object Companion {

        val DEFAULT = AvatarInfo(
            onClick = {},
            illustration = UiIllustration.Paw,
            selected = MutableStateFlow(false)
        )

    }
}
