/*
 * Bundles a read-only visibility flow with a click lambda; the default gives a hidden, inert value
 * wherever no real state is supplied.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The "download all clips" action of the clips screen: shown while some clip still needs its file
 * and the user is premium.
 */
data class DownloadAllState(
    val isVisible: StateFlow<Boolean>,
    val onClick: () -> Unit,
) {
    companion object {
        /** Hidden, and a click does nothing. */
        val default = DownloadAllState(MutableStateFlow(false), {})
    }
}
