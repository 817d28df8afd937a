/*
 * Renders the download-error sheet from a ProgressTracker's visibility flow and its two callbacks.
 * While the flag is false nothing is drawn; otherwise a full-screen dimmed Box anchors a rounded
 * sheet at the bottom. The sheet holds no state of its own: retry and close only invoke the
 * tracker's lambdas, so hiding the sheet afterwards is up to whatever updates isVisible.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Bottom sheet over a dimmed screen after a clip download failed: retry starts the downloads
 * again, close (or a tap on the backdrop) leaves it to the caller.
 */
@Composable
fun DownloadErrorBottomSheet(bottomSheetInfo: ProgressTracker) {
    // Collected with the lifecycle, so the sheet stops following the flow while the screen is
    // stopped and picks up the latest value when it returns.
    val visible by bottomSheetInfo.isVisible.collectAsStateWithLifecycle()
    if (!visible) return
    // The backdrop is clickable with no indication, so a tap closes without a ripple; the
    // remembered interaction source keeps one instance across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = bottomSheetInfo.onCloseClick,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Modifier order matters here: clip comes before background so the fill takes the rounded
        // top corners, and safeDrawingPadding comes before the 16dp padding so the content clears
        // the system bars and then keeps its own margin.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(ThemeColors.getMainBG(MaterialTheme.colors))
                .safeDrawingPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(ExplanationStrings.downloadErrorTitle),
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.titleLarge,
            )
            Text(
                text = stringResource(ExplanationStrings.downloadErrorText),
                color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                style = AppTypography.bodyLarge,
            )
            AccentPrimaryButton(
                text = stringResource(ExplanationStrings.downloadErrorRetry),
                onClick = bottomSheetInfo.onRetryClick,
                modifier = Modifier.fillMaxWidth(),
            )
            // Cancel calls the same onCloseClick as the backdrop, so both ways out behave alike.
            TextButton(onClick = bottomSheetInfo.onCloseClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(CommonStrings.cancel))
            }
        }
    }
}
