// Stand-in for the Selnodex paywall SDK's internal UI attributes (com.selnodex.ui), not served by Maven Central.
package com.selnodex.ui.internal.ui.attributes

import com.selnodex.ui.internal.ui.AnimationPrimitive

/** A 2D offset in dp, e.g. of a shadow. */
internal data class Offset(val x: Float, val y: Float)

/** An animated attribute: its value at the start, then the steps it runs through in order. */
internal data class Animation<T>(
    val start: T,
    val steps: List<AnimationPrimitive<T>>,
)
