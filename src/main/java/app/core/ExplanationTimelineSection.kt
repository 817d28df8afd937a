/*
 * Shows a full-screen hint overlay while the visible flow emits true. The overlay holds a hand
 * animation that points at a screen Y coordinate taken from yPosition, and a centered card with a
 * hint text and an accept button. After layout, the overlay's box records its own top on screen.
 * That value converts the hand's target from screen coordinates into box coordinates, and it also
 * pads the card from below. A dismiss request calls onDismiss and the button calls onAcceptClick,
 * but nothing here sets visible back to false.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Builds the card's content: a centered hint text, a 16dp gap, then a full-width button that calls
 * onAcceptClick. The caller's modifier places the card.
 */
@Composable
fun ExplanationBlock(modifier: Modifier, explanationTimelineInfo: ExplanationTimelineInfo) {
    HintDialogForm(modifier) {
        Text(
            text = stringResource(id = ExplanationStrings.explanationHint),
            textAlign = TextAlign.Center,
            style = AppTypography
                .bodyLarge(MaterialTheme.typography)
                .copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
        )

        Spacer(modifier = Modifier.height(16.dp))

        AlternativeBgButton(
            text = stringResource(id = ExplanationStrings.explanationButton),
            onClick = explanationTimelineInfo.onAcceptClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun ExplanationDialogResultTimeLine(explanationTimelineInfo: ExplanationTimelineInfo) {
    // Starting with false keeps the dialog hidden until the flow first emits, and collection runs
    // only while the lifecycle is at least STARTED.
    val showDialog by explanationTimelineInfo.visible.collectAsStateWithLifecycle(initialValue = false)

    if (showDialog) {
        // The properties drop the platform width limit and the fitting to system windows, so the
        // box can span the whole window, which the offset math below relies on.
        DialogCustomOverlay(
            onDismissRequest = {
                dismissExplanation(explanationTimelineInfo)
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // Holds the box's top Y in screen pixels. It starts at 100f until the first layout
            // pass reports the real value.
            var fabPosition by remember {
                mutableFloatStateOf(100f)
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned {
                        // Runs after every layout. A new value recomposes the box, so the hand
                        // offset and the card padding follow it.
                        fabPosition = it.positionOnScreen().y
                    }
            ) {
                // The target Y in screen pixels, which is 100f until the flow emits.
                val handYPos by explanationTimelineInfo.yPosition.collectAsStateWithLifecycle(initialValue = 100f)

                val height = dpToPx(20.dp)

                // Vertical offset of the hand relative to the box's position on screen
                val handOffset = IntOffset(
                    x = 0,
                    y = handYPos.toInt() - fabPosition.toInt() - (height).toInt()
                )

                // Anchored at TopCenter, so only the Y offset moves the hand. For example, a
                // target of 600, a box top of 24 and a height of 60 give y = 600 - 24 - 60 = 516.
                LottieHand(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset { handOffset }
                )

                // The pixel value of fabPosition is used as a dp count. A box top of 24 px gives
                // 24.dp of bottom padding, which raises the centered card by about half of that.
                ExplanationBlock(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = fabPosition.toInt().dp),
                    explanationTimelineInfo = explanationTimelineInfo,
                )
            }
        }
    }
}

/**
 * Forwards the dismiss request to onDismiss unchanged. The dialog stays shown until the visible
 * flow emits false.
 */
private fun dismissExplanation(
    explanationTimelineInfo: ExplanationTimelineInfo
){
    explanationTimelineInfo.onDismiss()
}

/**
 * Produces a fixed 298dp-wide rounded card. The caller's modifier comes first in the chain, so its
 * padding or alignment sits outside the background.
 */
@Composable
fun HintDialogForm(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier
            .width(298.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(ThemeColors.getMainBG(MaterialTheme.colors))
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        content()
    }
}
