package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Bundles a clip of the running hazard test, its pass/fail status, its taps (fractions of the
 * clip length) and the click callback.
 */
data class TestClipInfo(
    val clip: Clip,
    val state: MutableStateFlow<ClipStatus>,
    val taps: MutableStateFlow<List<Float>>,
    val onClick: () -> Unit
)
