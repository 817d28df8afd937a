/*
 * Draws a hint overlay that points at the flag control: a dialog that shows while a visibility
 * flow is true. The dialog holds a pair of flag icons placed at screen coordinates from
 * ExplanationFlagsInfo, and a centred explanation card with a button. ExplanationDialogResultFlags
 * collects the visibility and position flows and measures where its own full-screen box starts on
 * screen. It then turns the incoming screen position into box-local offsets for flagsEntry.
 * Dismissal calls onDismiss and the card's button calls onFlagsClick, so hiding the dialog depends
 * on whatever drives dialogVisible.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ExplanationBlockFlags(
    modifier: Modifier,
    explanationFlagsInfo: ExplanationFlagsInfo
) {
    // The text and button stack in HintDialogForm's content slot, and the caller's modifier is
    // passed to HintDialogForm to place the whole card.
    HintDialogForm(modifier) {
        Text(
            text = stringResource(ExplanationStrings.flagsExplanation),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyLarge(MaterialTheme.typography)
                .copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Clicking only forwards onFlagsClick, so closing the dialog relies on that callback
        // changing dialogVisible.
        AlternativeBgButton(
            text = stringResource(ExplanationStrings.flagsButton),
            onClick = explanationFlagsInfo.onFlagsClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun ExplanationDialogResultFlags(
    explanationFlagsInfo: ExplanationFlagsInfo
) {
    // Starts as false, so nothing shows until the flow emits true, and collection pauses while the
    // lifecycle is below STARTED.
    val flagsDialogVisible by explanationFlagsInfo.dialogVisible.collectAsStateWithLifecycle(false)

    if (flagsDialogVisible) {
        DialogCustomOverlay(
            onDismissRequest = explanationFlagsInfo.onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // Holds the box's top edge y in screen pixels, not a height; 100f is used only until
            // the first layout callback reports the real value and triggers recomposition.
            var currentItemHeight by remember { mutableFloatStateOf(100f) }
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates ->
                        currentItemHeight = coordinates.positionOnScreen().y
                    }
            ) {
                // Example: with the target at screen y 500 px, the box top at 40 px and 28dp equal
                // to 56 px at density 2, finalY is 500 - 40 - 56 = 404 px inside the box.
                val offsetY by explanationFlagsInfo.flagsPositionY.collectAsStateWithLifecycle(100f)
                // Vertical position is taken relative to the box's top on screen
                val finalY = offsetY.toInt() - currentItemHeight.toInt() - dpToPx(28.dp).toInt()
                val offsetX by explanationFlagsInfo.flagsPositionX.collectAsStateWithLifecycle(100f)
                // The x value is used unchanged, so it acts as a pixel shift from the TopCenter
                // anchor below rather than from the box's left edge.
                val position = IntOffset(offsetX.toInt(), finalY)

                flagsEntry(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset { position }
                )

                // The card sits at the box centre and is lifted by bottom padding built from the
                // same top-edge number, read as dp.
                ExplanationBlockFlags(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = currentItemHeight.toInt().dp),
                    explanationFlagsInfo
                )
            }
        }
    }
}

@Composable
fun Flags(modifier: Modifier = Modifier) {
    // Two copies of the icon: the first stays in place and the second is shifted 30dp left.
    val offsets = listOf(0.dp, (-30).dp)
    // Box stacks the rows at the same origin, so the second, shifted icon is drawn over the first.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        offsets.forEach { offset ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The tint is picked by offset: the unshifted icon gets the success colour and the
                // shifted one the error colour.
                Icon(
                    painter = painterResource(Drawables.flag),
                    contentDescription = "",
                    modifier = Modifier
                        .size(36.dp)
                        .graphicsLayer(applyIconOffset)
                        .offset(x = offset, y = 0.dp),
                    tint = if(offset == 0.dp)
                        ThemeColors.getSuccess(MaterialTheme.colors)
                    else
                        MaterialTheme.colors.error
                )
            }
        }
    }
}

/**
 * graphicsLayer translation applies at draw time, so this nudge moves each icon without changing
 * its layout size or place.
 */
private val applyIconOffset: GraphicsLayerScope.() -> Unit = {
    translationY = DensityUtils.dpToPx(1f)
    translationX = DensityUtils.dpToPx(-13f)
}

/**
 * Forwards to Flags so the overlay can place the icons through a modifier.
 */
@Composable
fun flagsEntry(modifier: Modifier) {
    Flags(modifier)
}
