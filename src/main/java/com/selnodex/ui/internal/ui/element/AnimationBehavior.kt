/*
 * Sealed choice of how a T is produced: None keeps a zero fallback, Static a fixed value, and
 * Animated an ordered list of animations plus a default.
 */
package com.selnodex.ui.internal.ui.element

import com.selnodex.ui.internal.ui.attributes.Animation

internal sealed class AnimationBehavior<out T> {

    internal class None<out T>(val zero: T) : AnimationBehavior<T>()

    internal data class Static<T>(val value: T) : AnimationBehavior<T>()

    internal data class Animated<T>(
        val singleValueAnimsOrdered: List<Animation<T>>,
        val defaultValue: T,
    ) : AnimationBehavior<T>()
}
