/*
 * Holds one animation step: its target value, timing, easing, and whether it snaps.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.animation.core.Easing

internal data class AnimationPrimitive<T>(
    val to: T,
    val durationMillis: Int,
    val delayMillis: Long,
    val easing: Easing,
    val isSnap: Boolean = false,
)
