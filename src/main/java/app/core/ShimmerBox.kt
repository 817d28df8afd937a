/*
 * Draws a shape-clipped box filled with a diagonal gradient band that sweeps across it endlessly.
 * An infinite transition drives one float from 0 to 4000 pixels. The draw cache rebuilds the brush
 * whenever that value changes. The box's window position is captured once after layout and
 * subtracted from the band's x coordinates.
 */
package app.core

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ShimmerBox(
    modifier: Modifier = Modifier,
    shape: Shape,
    color1: Color = MaterialTheme.colors.neutralSecondary.copy(alpha = 0.2f),
    color2: Color = MaterialTheme.colors.neutralPrimary.copy(alpha = 0.2f),
    width: Dp = 60.dp,
) {
    // color1 sits at both ends of the gradient, so the band fades in and back out around color2.
    val colors = listOf(color1, color2, color1)
    val transition = rememberInfiniteTransition()

    // Each cycle waits 200 ms and then moves 0 to 4000 px over 2000 ms before restarting at 0.
    val state = transition.animateFloat(
        initialValue = 0f,
        targetValue = 4000f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                delayMillis = 200,
                easing = FastOutLinearInEasing,
            ),
        )
    )

    // Holds the box's window position; Offset.Zero means it has not been measured yet.
    val offset = remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier = modifier
            .clip(shape)
            .drawWithCache {
                // Diagonal gradient band, shifted by the box position so boxes on screen shimmer in sync
                val brush = Brush.linearGradient(
                    colors,
                    start = Offset(
                        state.value - width.toPx() - offset.value.x - offset.value.y / 1.5f,
                        state.value - width.toPx()
                    ),
                    end = Offset(
                        state.value - offset.value.x - offset.value.y / 1.5f,
                        state.value
                    ),
                    tileMode = TileMode.Clamp
                )
                onDrawBehind {
                    drawRect(brush)
                }
            }
            .onGloballyPositioned { layoutCoordinates ->
                if (offset.value == Offset.Zero) {
                    offset.value = layoutCoordinates
                        .positionInWindow()
                }
            }
    )
}
