/*
 * Builds a refund screen: a scrollable column with a heading, an underlined link and an
 * illustration block, under a round pulsing button that stays pinned to the bottom-right corner.
 * RefundScreen stacks the column and AnimatedButton in one full-screen Box, so the button is drawn
 * last, on top, and does not scroll. The two clicks are handed to RefundInfo's onMoreInfoClick and
 * onNextClick, so what they do is decided by whoever supplies the RefundInfo.
 */
package app.core

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R as Res

@Composable
fun RefundScreen(
    refundInfo: RefundInfo
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF2B114B))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The top gap adds getStatusBarHeightDp() to 34dp so the heading starts below the
            // status bar at any bar height.
            Spacer(
                modifier = Modifier.padding(
                    top = 34.dp + getStatusBarHeightDp()
                )
            )
            Text(
                text = stringResource(Res.string.refund_title),
                style = MaterialTheme.typography.h5.copy(color = Color.White),
                modifier = Modifier.padding(horizontal = 24.dp)
            )
            // clip comes before clickable so the press ripple gets rounded corners, and padding
            // comes after clickable so the padded area also takes the tap; defaultMinSize's first
            // argument is the minimum width, so the tap target is at least 212dp wide even for
            // short text.
            Text(
                text = stringResource(Res.string.refund_details_hyperlink),
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.neutralContrastSecondaryLight,
                    textDecoration = TextDecoration.Underline
                ),
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        refundInfo.onMoreInfoClick()
                    }
                    .padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 12.dp)
                    .defaultMinSize(212.dp)
            )
            Spacer(modifier = Modifier.padding(top = 13.dp))
            // The block takes weight(1f) only when getScreenWidth() returns 600 or more; below
            // that it gets a plain Modifier and sizes itself from its content.
            ImageBlock(
                modifier = if (getScreenWidth() >= 600) {
                    Modifier.weight(1f)
                } else Modifier
            )
        }
        // Declared after the Column inside the same Box, so it draws over the scrolling content.
        AnimatedButton(
            refundInfo = refundInfo
        )
    }
}

@Composable
fun ImageBlock(modifier: Modifier = Modifier) {
    // Children are drawn in order, so each later image covers the earlier ones and the title text
    // ends up on top.
    Box(modifier = modifier.fillMaxWidth()) {
        // ContentScale.FillBounds stretches the image to the Box in both directions and ignores
        // its aspect ratio.
        Image(
            painter = painterResource(Res.drawable.refund_background),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomStart),
            contentScale = ContentScale.FillBounds
        )
        // The 119dp top padding makes this layer start lower than the background, leaving the
        // upper part of the block free for the title.
        Image(
            painter = painterResource(Res.drawable.refund_illustration),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 119.dp)
                .align(Alignment.BottomStart),
            contentScale = ContentScale.FillBounds
        )
        // FillHeight keeps the aspect ratio and scales to the height left after the 162dp top
        // padding; the width follows from that.
        Image(
            painter = painterResource(Res.drawable.ic_refund_side),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 162.dp)
                .fillMaxHeight()
                .align(Alignment.BottomStart),
            contentScale = ContentScale.FillHeight
        )
        Text(
            text = stringResource(Res.string.refund_image_title),
            modifier = Modifier.padding(start = 24.dp, top = 50.dp),
            style = MaterialTheme.typography.h5.copy(color = Color.White)
        )
    }
}

@Composable
fun AnimatedButton(refundInfo: RefundInfo) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Pulses the button between its normal size and 115%.
        val transition = rememberInfiniteTransition()
        // With RepeatMode.Reverse each 1600ms tween runs up and then back down, so one full pulse
        // takes 3200ms.
        val scale by transition.animateFloat(
            1f,
            1.15f,
            animationSpec = infiniteRepeatable(
                tween(
                    easing = LinearEasing,
                    durationMillis = 1600,
                ),
                repeatMode = RepeatMode.Reverse,
            )
        )
        // scale only changes drawing, not layout: the slot stays 120dp while the drawn circle
        // grows to 138dp at 1.15, spilling 9dp past each edge. scale is applied before shadow and
        // clip, so the shadow and the circular ripple grow with it. The bottom padding includes
        // getNavigationBarHeightDp() so the button stays clear of the navigation bar.
        Box(
            modifier = Modifier
                .padding(end = 24.dp, bottom = 16.dp + getNavigationBarHeightDp())
                .size(120.dp)
                .align(Alignment.BottomEnd)
                .scale(scale)
                .shadow(12.dp, CircleShape)
                .clip(CircleShape)
                .clickable {
                    refundInfo.onNextClick()
                }
                .background(Color.White)
        ) {
            // The icon has the same 120dp size as its circle and is centered in it, so it fills
            // the whole button.
            Image(
                painter = painterResource(Res.drawable.ic_direction_next),
                contentDescription = "",
                modifier = Modifier
                    .width(120.dp)
                    .height(120.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
