/*
 * Each call returns a new flow holding an empty list, so callers never share state.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Clip cells of the clips grid before any clip is loaded.
 */
object VideoSections {
    fun initialFlow(): StateFlow<List<ClipItemState>> = MutableStateFlow(emptyList())
}
