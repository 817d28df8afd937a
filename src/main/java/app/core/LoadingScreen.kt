/*
 * Shows a full-screen loading animation in which four paw icons fade in one after another from the
 * bottom up, then all vanish together, repeating forever. LoadingScreen wraps the content in the
 * app theme. Content keeps a float state that starts at the given progress and is set to 1 once,
 * on first composition. That change starts an endlessly restarting linear animation, and its value
 * decides each paw's alpha. Back presses are consumed while the screen is shown.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun LoadingScreen(progress: Float = LOADING_PROGRESS_FOR_PREVIEW) {
    ExamTheme(applySystemBars = true) { Content(progress = progress) }
}

@Composable
private fun Content(progress: Float) {
    // An enabled handler with an empty body consumes system back presses, so the user cannot leave
    // this screen with back.
    BackHandler(enabled = true) { }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.purpleBackgroundGradient),
        contentAlignment = Alignment.TopStart,
    ) {
        // Remembered without a key, so only the first progress value counts and later arguments
        // are ignored.
        val progressState = remember { mutableFloatStateOf(progress) }

        // Runs once, moving the target from the start value to 1, which begins the repeating
        // animation from that start value; if progress is already 1.0 the target never changes,
        // nothing animates and every paw stays visible.
        LaunchedEffect(key1 = Unit, block = { progressState.setProgressValue(1.0f) })

        // Each cycle runs linearly from the start value to 1 over 1600 ms, then jumps back; with
        // the default -0.5 the span is 1.5, so the value crosses 0 at about 533 ms, 0.25 at 800
        // ms, 0.5 at about 1067 ms and 0.75 at about 1333 ms, and the jump back hides every paw
        // again.
        val animationProgress by animateFloatAsState(
            targetValue = progressState.getProgress(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1600,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "paws progress",
        )

        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each paw becomes visible once the looping progress passes its threshold.
            val paw1Alpha by animateFloatAsState(
                targetValue = if (animationProgress in 0.0f..1.0f) 1.0f else 0.0f,
                label = "paw1 alpha",
            )
            // The alpha changes are themselves animated with the default spec, so each paw fades
            // in and out rather than switching instantly.
            val paw2Alpha by animateFloatAsState(
                targetValue = if (animationProgress in 0.25f..1.0f) 1.0f else 0.0f,
                label = "paw2 alpha",
            )
            val paw3Alpha by animateFloatAsState(
                targetValue = if (animationProgress in 0.5f..1.0f) 1.0f else 0.0f,
                label = "paw3 alpha",
            )
            val paw4Alpha by animateFloatAsState(
                targetValue = if (animationProgress in 0.75f..1.0f) 1.0f else 0.0f,
                label = "paw4 alpha",
            )

            // Paws are laid out top to bottom in reverse order of appearance, so the track starts
            // at the bottom; the first and third icons from the top are shifted 91 dp right and
            // mirrored horizontally to alternate sides.
            Icon(
                painter = painterResource(DrawableResources.paw),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = 91.dp,
                    )
                    .scale(
                        scaleX = -1f,
                        scaleY = 1f,
                    )
                    .graphicsLayer { this.alpha = paw4Alpha },
                tint = MaterialTheme.colors.accentPrimary,
            )
            Spacer(modifier = Modifier.height(27.dp))
            Icon(
                painter = painterResource(DrawableResources.paw),
                contentDescription = null,
                modifier = Modifier.graphicsLayer { this.alpha = paw3Alpha },
                tint = MaterialTheme.colors.accentPrimary,
            )
            Spacer(modifier = Modifier.height(27.dp))
            Icon(
                painter = painterResource(DrawableResources.paw),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = 91.dp,
                    )
                    .scale(
                        scaleX = -1f,
                        scaleY = 1f,
                    )
                    .graphicsLayer { this.alpha = paw2Alpha },
                tint = MaterialTheme.colors.accentPrimary,
            )
            Spacer(modifier = Modifier.height(27.dp))
            // Bottom paw, the first to appear, once the animated value reaches 0.
            Icon(
                painter = painterResource(DrawableResources.paw),
                contentDescription = null,
                modifier = Modifier.graphicsLayer { this.alpha = paw1Alpha },
                tint = MaterialTheme.colors.accentPrimary,
            )
        }
    }
}

/**
 * A negative start leaves a lead-in part of each cycle where no paw is visible, a third of the
 * cycle for -0.5.
 */
private const val LOADING_PROGRESS_FOR_PREVIEW: Float = -0.5f

private fun MutableFloatState.getProgress(): Float = floatValue

private fun MutableFloatState.setProgress(progress: Float) {
    floatValue = progress
}

/**
 * Delegates to setProgress; writing the float state triggers recomposition, so animateFloatAsState
 * sees the new target.
 */
private fun MutableFloatState.setProgressValue(progress: Float) {
    setProgress(progress = progress)
}
