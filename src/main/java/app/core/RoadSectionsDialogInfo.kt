/*
 * Holds a dialog's visibility flow and its explore and dismiss callbacks. DEFAULT starts visible,
 * and both callbacks do nothing.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

data class RoadSectionsDialogInfo(
    val visible: StateFlow<Boolean>,
    val onExploreClick: () -> Unit,
    val onDismiss: () -> Unit,
) {
    companion object {
        val DEFAULT = RoadSectionsDialogInfo(
            visible = StateFactory.create(true),
            onExploreClick = ::ignoreExplore,
            onDismiss = ::ignoreDismiss,
        )

        private fun ignoreExplore() {
            // none
        }

        private fun ignoreDismiss() {
            // none
        }
    }
}
