/*
 * Shows a modal bottom sheet over a dimmed backdrop that can be tapped. The sheet slides in from
 * below, and slides out again before it reports that it is done. BottomSheet keeps an
 * AnchoredDraggableState with two anchors: Opened at offset 0 and Closed at the sheet's measured
 * height. It moves the sheet by translating it by that offset. After a delay it opens the sheet,
 * and any later move to Closed fades the backdrop and then calls onFinished. A nested scroll
 * connection splits scroll and fling deltas between the sheet and the scrollable content inside
 * it.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSheet(
    visible: Boolean,
    onFinished: () -> Unit,
    content: @Composable (onDismiss:() -> Unit) -> Unit,
) {

    // Back skips the slide-out and the fade and calls onFinished at once, but only while visible
    // is true.
    BackHandler(onBack = { if (visible) onFinished() })

    Box(modifier = Modifier.fillMaxSize()) {
        val scope = rememberCoroutineScope()
        val decayAnimationSpec = rememberSplineBasedDecay<Float>()
        val draggableState = remember {
            // A positional threshold equal to the whole distance means a slow release settles back
            // to where it started, so only a fling faster than the velocity threshold crosses to
            // the other anchor.
            AnchoredDraggableState(
                initialValue = SheetValue.Closed,
                positionalThreshold = { distance: Float -> distance },
                velocityThreshold = { DensityUtils.dpToPx(1000f) },
                snapAnimationSpec = spring(),
                decayAnimationSpec = decayAnimationSpec
            )
        }

        val bgAlpha = remember { mutableFloatStateOf(0f) }

        // Runs once on first composition, so Background animates its alpha from 0 to 1 and the
        // backdrop fades in.
        LaunchedEffect(key1 = Unit) {
            bgAlpha.floatValue = 1f
        }

        Background(
            targetAlpha = bgAlpha.floatValue,
            enabled = visible,
            onClick = {
                if (draggableState.currentValue == SheetValue.Opened) {
                    // Only an open sheet is closed, and reaching Closed triggers the finishing
                    // effect below.
                    scope.launch {
                        draggableState.animateTo(SheetValue.Closed)
                    }
                }
            }
        )

        // Stays false until the opening starts, so the Closed value the state starts with does not
        // count as a dismissal.
        val isVisible = remember { mutableStateOf(false) }

        LaunchedEffect(Unit) {
            // The sheet waits 600 ms before it slides up from the Closed anchor.
            delay(600)
            isVisible.value = true
            draggableState.animateTo(SheetValue.Opened)
        }

        // Restarts on each anchor change; once the sheet has opened, reaching Closed fades the
        // backdrop and waits out its 300 ms tween before calling onFinished.
        LaunchedEffect(key1 = draggableState.currentValue) {
            if (isVisible.value && draggableState.currentValue == SheetValue.Closed) {
                bgAlpha.floatValue = 0f
                delay(timeMillis = 300)
                onFinished()
            }
        }

        val flingDecaySpec = rememberSplineBasedDecay<Float>()
        val nestedScrollConnection = remember {
            // true when the last drag was not consumed by the content; null once a fling was handled
            var wasScrolling: Boolean? = false
            object : NestedScrollConnection {
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    val delta = available.y
                    // While the sheet is pulled partway down, an upward scroll first moves the
                    // sheet back up and is fully consumed, so the content does not scroll until
                    // the sheet reaches Opened. Fling deltas are scaled to a tenth.
                    return if (draggableState.requireOffset() > 0f && delta < 0f) {
                        draggableState.dispatchRawDelta(
                            delta * if (source == NestedScrollSource.Fling) 0.1f else 1f
                        )
                        available
                    } else Offset.Zero
                }

                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    if (!visible) return Offset.Zero
                    // Records whether the content scrolled during this drag: true when it consumed
                    // nothing, which selects which fling callback settles the sheet.
                    if (source == NestedScrollSource.Drag) wasScrolling =
                        abs(consumed.y) == 0f
                    val delta = available.y
                    // Whatever the content leaves over, such as a downward drag when it is already
                    // at its top, moves the sheet instead.
                    return if (abs(delta) > 0) {
                        draggableState.dispatchRawDelta(
                            delta * if (source == NestedScrollSource.Fling) 0.1f else 1f
                        )
                        available
                    } else Offset.Zero
                }


                override suspend fun onPostFling(
                    consumed: Velocity,
                    available: Velocity
                ): Velocity {
                    // Runs only when the content did scroll during the drag. Otherwise it returns
                    // the default zero velocity, which consumes nothing.
                    if (wasScrolling != false) return super.onPreFling(available)
                    // The decay spec predicts where the remaining velocity would carry the sheet.
                    // The sheet closes if that point lies past half its height. Example: height
                    // 1000, offset 300, predicted 600 > 500 gives Closed.
                    val targetOffset =
                        flingDecaySpec.calculateTargetValue(
                            draggableState.offset,
                            available.y
                        )
                    if (
                        targetOffset > draggableState.anchors.positionOf(SheetValue.Closed) / 2
                    ) draggableState.animateTo(SheetValue.Closed)
                    else
                        draggableState.animateTo(SheetValue.Opened)

                    // Marks the fling as handled, so neither fling callback acts again until the
                    // next drag sets a Boolean.
                    wasScrolling = null

                    return available
                }

                override suspend fun onPreFling(available: Velocity): Velocity {
                    // Handles a fling that follows a drag which moved only the sheet. It settles
                    // the sheet before the content sees the fling and returns all velocity, so the
                    // content does not fling.
                    if (wasScrolling != true) return super.onPreFling(available)
                    val targetOffset =
                        flingDecaySpec.calculateTargetValue(
                            draggableState.offset,
                            available.y
                        )
                    if (
                        targetOffset > draggableState.anchors.positionOf(SheetValue.Closed) / 2
                    ) draggableState.animateTo(SheetValue.Closed)
                    else
                        draggableState.animateTo(SheetValue.Opened)

                    wasScrolling = null

                    return available
                }

            }
        }


        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(
                        WindowInsetsSides.Top,
                    )
                )
                .graphicsLayer { translationY = draggableState.requireOffset() }
                .nestedScroll(nestedScrollConnection)
                .conditional(visible) {
                    anchoredDraggable(
                        state = draggableState,
                        orientation = Orientation.Vertical
                    )
                }
                .align(Alignment.BottomCenter)
                .background(
                    MaterialTheme.colors.getMainBG(),
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .clickable(interactionSource = interactionSource, indication = null) {}
                .onSizeChanged { size ->
                    draggableState.updateAnchors(
                        DraggableAnchors {
                            // Offset 0 leaves the sheet resting on the bottom edge. Closed
                            // translates it down by its full height, for example 800 px for an 800
                            // px sheet, which puts it just off screen.
                            SheetValue.Opened at 0f
                            SheetValue.Closed at size.height.toFloat()
                        }
                    )
                }
        ) {
            // A 36 by 4 dp pill, drawn only while visible, acts as the drag handle.
            if (visible) Spacer(
                Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.TopCenter)
                    .height(4.dp)
                    .width(36.dp)
                    .background(MaterialTheme.colors.getAlternativeBG2(), RoundedCornerShape(50))
            )


            // Content gets a dismiss callback that animates an open sheet to Closed, which leads
            // to onFinished through the effect above.
            content {
                if (draggableState.currentValue == SheetValue.Opened) {
                    scope.launch {
                        draggableState.animateTo(SheetValue.Closed)
                    }
                }
            }

        }

    }
}

@Composable
fun Background(
    targetAlpha: Float,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Eases toward each new target over 300 ms, the same delay the finishing effect waits before
    // calling onFinished.
    val a by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(300), label = "backAlpha"
    )

    val interactionSource1 = remember { MutableInteractionSource() }
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // This alpha multiplies the black fill's own 0.4 alpha, so fully shown gives 0.4
                // opacity and halfway gives 0.2.
                alpha = a
            }
            .clickable(
                interactionSource = interactionSource1,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .background(Color.Black.copy(alpha = 0.4F))
    )
}
