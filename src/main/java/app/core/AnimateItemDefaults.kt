/*
 * Wraps the lazy staggered grid item scope's animateItem so the caller passes the modifier to
 * extend, with springs of stiffness 400 as defaults for fade-in, placement and fade-out.
 */
package app.core

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

fun LazyStaggeredGridItemScope.animateItem(modifier: Modifier, fadeInSpec: FiniteAnimationSpec<Float>? = spring(stiffness = 400.0f), placementSpec: FiniteAnimationSpec<IntOffset>? = spring(stiffness = 400.0f, visibilityThreshold = IntOffset.VisibilityThreshold), fadeOutSpec: FiniteAnimationSpec<Float>? = spring(stiffness = 400.0f)): Modifier {
    // Each spec, including null, is handed through unchanged in the fade-in, placement, fade-out
    // order.
    return modifier.animateItem(fadeInSpec, placementSpec, fadeOutSpec)
}
