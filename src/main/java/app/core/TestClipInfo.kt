package app.core

import app.core.n38

/**
 * Bundles a clip, its two n38 holders and the click callback.
 */
data class TestClipInfo(
    val clip: Clip,
    val state: n38<*>,
    val taps: n38<*>,
    val onClick: () -> Unit
)
