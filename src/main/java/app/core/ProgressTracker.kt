/*
 * Bundles the sheet's visibility flow with its two callbacks: the UI reads the flow and calls the
 * lambdas.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The download error sheet: shown after a clip download failed, with retry and close actions.
 */
data class ProgressTracker(
    val isVisible: StateFlow<Boolean>,
    val onRetryClick: () -> Unit,
    val onCloseClick: () -> Unit,
) {
    /**
     * Its flow is a fresh MutableStateFlow that no one else can write, so it stays false.
     */
    companion object {
        /**
         * Hidden, and both actions do nothing.
         */
        val default = ProgressTracker(MutableStateFlow(false), {}, {})
    }
}
