/*
 * Draws a seek area: a thin progress track with flag icons laid over it, and below it a row of
 * five numbered segments covering a sub-range of the width. SeekTrackSection stacks SeekTrack and
 * Flags in one Box and puts Points under them in a Column, feeding all three from the flows in
 * SeekTrackInfo. Taps on the track and on the segment row both call the same onSeek with the tap's
 * x as a fraction of the tapped composable's width. The track's screen y and the segment box's
 * screen x go out through callbacks each time layout places them.
 */
package app.core

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun Flags(
    flagsFlow: Flow<List<FlagItem>>,
    modifier: Modifier = Modifier
) {
    // Starts from an empty list, so no flags are composed until the flow emits.
    val flags: List<FlagItem> by flagsFlow.collectAsStateWithLifecycle(emptyList())
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Each flag gets its own full-width Row, all anchored at the Box's top-start, so flags
        // overlap one another instead of lining up in sequence.
        flags.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The spacer takes widthFraction of the row, so 0.5 on a 300px row puts the icon's
                // left edge at 150px.
                Spacer(Modifier.fillMaxWidth(it.widthFraction))
                Icon(
                    painter = painterResource(Drawables.flag),
                    contentDescription = "",
                    modifier = Modifier
                        .size(36.dp)
                        .graphicsLayer {
                            // graphicsLayer translation moves only the drawn icon, 13dp left and
                            // 1dp down, so the Row's layout is unchanged.
                            translationX = DensityUtils.dpToPx(-13f)
                            translationY = DensityUtils.dpToPx(1f)
                        },
                    tint = if (it.isCorrect) MaterialTheme.colors.success else MaterialTheme.colors.error
                )
            }
        }
    }
}

@Composable
fun Points(
    pointsFlow: Flow<PointsState>,
    onSeek: (Float) -> Unit,
    onPositionX: (Float) -> Unit
) {
    // The initial state is hidden, so nothing is drawn until the flow emits a visible state.
    val pointsState by pointsFlow.collectAsState(initial = PointsState(false, 0f, 0f))
    if (pointsState.isVisible) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(22.dp)
                .pointerInput(Unit) {
                    // The fraction is taken over the whole Row, not the segment box, so a tap at
                    // 150px on a 300px row seeks to 0.5.
                    detectTapGestures(
                        onTap = { onSeek.invoke(it.x / size.width) }
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.fillMaxWidth(pointsState.start))
            val color = MaterialTheme.colors.brandColorPrimary
            val textMeasurer = rememberTextMeasurer()
            // fillMaxWidth measures against the width left after the spacer, so the span is
            // divided by (1 - start). With start 0.2, end 0.6 on 300px: spacer 60px, remaining
            // 240px, fraction 0.5 gives 120px, so the box covers 60..180px, i.e. 0.2..0.6.
            Box(
                modifier = Modifier
                    .fillMaxWidth((pointsState.end - pointsState.start) / (1f - pointsState.start))
                    .onGloballyPositioned { onPositionX.invoke(it.positionOnScreen().x) }
                    .fillMaxHeight()
                    .drawWithCache {
                        // These sizes are computed once per size change; only onDrawBehind runs on
                        // every draw.
                        val pointsCount = 5
                        val pointsDistance = DensityUtils.dpToPxInt(1)
                        val pointHeight = DensityUtils.dpToPxInt(2)
                        // Five widths share the box minus pointHeight, which covers the four gaps
                        // at some densities. At density 2 on 200px: pointHeight 4, pointWidth
                        // 39.2, gap 1, and 5 × 39.2 + 4 × 1 = 200.
                        val pointWidth = (size.width - pointHeight) / pointsCount
                        // Integer division, so at density 1 a 1px distance gives a gap of 0.
                        val brushSpaceSize = pointsDistance / 2
                        onDrawBehind {
                            // Five segments labelled 5 down to 1; only the outer ones get a rounded bottom corner
                            (5 downTo 1).forEachIndexed { index, value ->
                                val cornerRadius = CornerRadius(
                                    x = if (index == 0 || index == pointsCount - 1) DensityUtils.dpToPx(4f) else 0f
                                )
                                // A fresh path per segment, filled right away, so shapes never
                                // accumulate.
                                val path = Path()
                                // Segment index times width plus gap; with the numbers above,
                                // index 2 starts at 80.4px.
                                val leftEdge = (pointWidth + brushSpaceSize) * index
                                // Holds the segment's width, used for both the rectangle size and
                                // the text constraint.
                                val rightEdge = pointWidth
                                path.addRoundRect(
                                    when (index) {
                                        // Rounds only the bottom-right of the last segment; the
                                        // first gets bottom-left, and the else branch passes a
                                        // zero radius, so middle segments stay square.
                                        pointsCount - 1 -> {
                                            RoundRect(
                                                Rect(offset = Offset(leftEdge, 0f), size = Size(rightEdge, size.height)),
                                                bottomRight = cornerRadius
                                            )
                                        }

                                        0 -> {
                                            RoundRect(
                                                Rect(offset = Offset(leftEdge, 0f), size = Size(rightEdge, size.height)),
                                                bottomLeft = cornerRadius
                                            )
                                        }

                                        else -> {
                                            RoundRect(
                                                Rect(offset = Offset(leftEdge, 0f), size = Size(rightEdge, size.height)),
                                                bottomLeft = cornerRadius,
                                                bottomRight = cornerRadius
                                            )
                                        }
                                    }
                                )
                                // color is read from the theme outside drawWithCache, since the
                                // draw scope cannot read composition locals.
                                drawPath(path = path, color = color)
                                // Measured again on every draw for each label. Fixed constraints
                                // of the segment width, truncated so 39.2 becomes 39, let
                                // TextAlign.Center center the digit inside its segment.
                                val textLayoutResult = textMeasurer.measure(
                                    text = value.toString(),
                                    constraints = Constraints.fixed(
                                        width = rightEdge.toInt(),
                                        height = size.height.toInt()
                                    ),
                                    style = TextStyle(
                                        fontFamily = AppTypography.fontFamily,
                                        fontWeight = FontWeight.SemiBold,
                                        fontSize = 10.sp,
                                        color = Color.White,
                                        textAlign = TextAlign.Center,
                                    )
                                )

                                // The label's top sits 4.3dp below the segment top, at the
                                // segment's left edge.
                                drawText(
                                    textLayoutResult = textLayoutResult,
                                    topLeft = Offset(
                                        x = leftEdge,
                                        y = DensityUtils.dpToPx(4.3f)
                                    )
                                )
                            }
                        }
                    }
            )
        }
    }
}

@Composable
fun SeekTrack(
    progressFlow: StateFlow<Float>,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // clip comes before background so the fill takes the rounded shape; the pointer handler then
    // covers the whole clipped track.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colors.alternativeBG)
            .pointerInput(Unit) {
                // Tap x over track width gives the seek fraction, e.g. 60px on a 240px track seeks
                // 0.25.
                detectTapGestures(
                    onTap = { onSeek.invoke(it.x / size.width) }
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Reads the StateFlow's current value first, then animates each new value over 100ms
        // linearly, so the fill glides between updates instead of jumping.
        val progress by animateFloatAsState(
            targetValue = progressFlow.collectAsState().value,
            animationSpec = tween(100, easing = LinearEasing),
            label = "progress"
        )
        // The fill is drawn over the track background, and its width follows the animated
        // fraction.
        Spacer(
            Modifier
                .fillMaxWidth(progress)
                .fillMaxHeight()
                .background(MaterialTheme.colors.brandColorSecondary)
        )
    }
}

@Composable
fun SeekTrackSection(
    modifier: Modifier = Modifier,
    info: SeekTrackInfo,
    onPositionY: (Float) -> Unit = {},
    getPointPosX: (Float) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box takes its height from its tallest child. With flags it is 36dp tall and the 8dp
        // track sits at its bottom; without flags it is just the track.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Composed before Flags, so the flags draw on top of the track.
            SeekTrack(
                progressFlow = info.progress,
                onSeek = info.onSeek,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned { onPositionY.invoke(it.positionOnScreen().y) }
            )
            Flags(flagsFlow = info.flags, modifier = Modifier.fillMaxWidth())
        }
        // Gets the same onSeek as the track, so both rows seek through one callback.
        Points(info.points, info.onSeek, getPointPosX)
    }
}
