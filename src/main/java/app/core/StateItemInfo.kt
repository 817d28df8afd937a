/*
 * Describes an entry in a state list: a selection flow, a name, a click action and an availability
 * flag. ALABAMA is available and ALASKA is not. Both emit a single false selection and have no-op
 * clicks.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class StateItemInfo(
    val selected: Flow<Boolean>,
    val name: String,
    val onClick : () -> Unit,
    val available: Boolean,
) {

    companion object {
        val ALABAMA = StateItemInfo(
            flowOf(false),
            "Alabama",
            ::alabamaClick,
            true
        )

        val ALASKA = StateItemInfo(
            flowOf(false),
            "Alaska",
            ::alaskaClick,
            false
        )

        private fun alabamaClick() {}
        private fun alaskaClick() {}
    }

}
