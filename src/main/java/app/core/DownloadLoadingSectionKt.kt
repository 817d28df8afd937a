/*
 * Renders a dismissible download progress card that appears only while the info's visibility flow
 * emits true. Progress from the info's state flow drives both a percent label and an animated bar.
 * Tapping the close icon hands control back to the info's onCloseClick, and the card keeps no
 * state of its own beyond the bar animation.
 */
package app.core

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.fenromex.pdd.R

@Composable
fun DownloadLoadingSection(info: DownloadLoadingInfo, modifier: Modifier = Modifier) {
    // Visibility counts as false until the flow emits, so the card stays hidden on the first
    // frame; collection pauses while the lifecycle is below started.
    if (info.isVisible.collectAsStateWithLifecycle(false).value) {
        // Collected only inside the visible branch, so progress is not followed while the card is
        // hidden; calling without an initial value requires a state flow.
        val progress by info.progress
            .collectAsStateWithLifecycle()
        val cardShape = RoundedCornerShape(20.dp)
        // Dark theme uses the fixed shadow colour, light theme the palette's main background.
        val backgroundColor = if (isSystemInDarkTheme()) ThemeColors.shadowColorDark else {
            ThemeColors.getMainBG(MaterialTheme.colors)
        }

        // The shadow is applied before clipping so the rounded clip does not cut it off, and
        // padding comes last so it insets the content rather than the background.
        Row(
            modifier = modifier.fillMaxWidth()
                .cardShadow(cardShape)
                .clip(cardShape)
                .background(backgroundColor)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight gives the label and bar whatever width remains after the spacer and icon.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Progress is a fraction scaled to percent for the format argument, so 0.42
                // becomes about 42.0 before the string resource formats it.
                Text(
                    text = stringResource(R.string.download_progress_percent, (progress * 100)),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.labelLarge(MaterialTheme.typography).copy(
                        color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    )
                )
                // The bar eases to each new value over 400 ms, while the label jumps straight to
                // it.
                val indicatorProgress by animateFloatAsState(
                    targetValue = progress,
                    animationSpec = tween(durationMillis = 400)
                )

                LinearProgressIndicator(
                    progress = indicatorProgress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = ThemeColors.getBrandColorSecondary(MaterialTheme.colors),
                    backgroundColor = ThemeColors.getAlternativeBG(MaterialTheme.colors)
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // With no content description, the close icon offers no label to accessibility
            // services.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable(onClick = { info.onCloseClick() }),
                tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
            )
        }
    }
}
