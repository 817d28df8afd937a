/*
 * Builds mirrored slide-and-fade Compose transitions for forward and backward navigation; every
 * slide runs 500 ms on a shared path curve, and the fades use shorter EaseInOut timings.
 */
package app.core

import android.graphics.Path
import android.view.animation.PathInterpolator
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

object AnimationTransitions {
    /**
     * PathInterpolator needs a curve from (0,0) to (1,1); here progress reaches 0.4 by about one
     * sixth of the time, then eases into the end.
     */
    private val pathInterpolator = PathInterpolator(Path().apply {
        moveTo(0f, 0f)
        cubicTo(0.05f, 0f, 0.133333f, 0.06f, 0.166666f, 0.4f)
        cubicTo(0.208333f, 0.82f, 0.25f, 1f, 1f, 1f)
    })

    /**
     * At 1080 px width the content starts 308 px to the right (1080 / 3.5, truncated); its fade
     * runs from 155 to 405 ms.
     */
    val enterForward = slideInHorizontally(
        initialOffsetX = { dp -> (dp / 3.5f).toInt() },
        animationSpec = tween(500, easing = { fraction -> pathInterpolator.getInterpolation(fraction) }),
    ) + fadeIn(
        animationSpec = tween(durationMillis = 250f.toInt(), delayMillis = 155f.toInt(), easing = EaseInOut),
    )

    /**
     * This fade ends at 215 ms, overlapping the enter fade that starts at 155 ms.
     */
    val exitForward = slideOutHorizontally(
        targetOffsetX = { dp -> (-dp / 3.5f).toInt() },
        animationSpec = tween(500, easing = { fraction -> pathInterpolator.getInterpolation(fraction) }),
    ) + fadeOut(
        animationSpec = tween(durationMillis = 215f.toInt(), delayMillis = 0, easing = EaseInOut),
    )

    /**
     * Backward pairs negate the forward offsets, so content moves right instead of left.
     */
    val enterBackward = slideInHorizontally(
        initialOffsetX = { dp -> (-dp / 3.5f).toInt() },
        animationSpec = tween(500, easing = { fraction -> pathInterpolator.getInterpolation(fraction) }),
    ) + fadeIn(
        animationSpec = tween(durationMillis = 250f.toInt(), delayMillis = 155f.toInt(), easing = EaseInOut),
    )

    val exitBackward = slideOutHorizontally(
        targetOffsetX = { dp -> (dp / 3.5f).toInt() },
        animationSpec = tween(500, easing = { fraction -> pathInterpolator.getInterpolation(fraction) }),
    ) + fadeOut(
        animationSpec = tween(durationMillis = 215f.toInt(), delayMillis = 0, easing = EaseInOut),
    )
}
