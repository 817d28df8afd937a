/*
 * Renders a rounded status card for offline downloads, driven by the DownloadUiState held in the
 * holder's state flow. Each of the three states picks a muted success, warning or error background
 * and a matching message. A pill-shaped download button appears only for Offer and
 * DownloadIncomplete. Clicking it forwards to that state's onDownloadClick.
 */
package app.core

import app.core.DownloadUiState.DownloadComplete
import app.core.DownloadUiState.DownloadIncomplete
import app.core.DownloadUiState.Offer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun OfflineModeSection(
    info: DownloadUiHolder,
    modifier: Modifier = Modifier
) {
    // Collection follows the lifecycle, so updates pause while the lifecycle is below STARTED, and
    // each new value recomposes the card.
    val state by info.state.collectAsStateWithLifecycle()

    // This when has no else, so DownloadUiState must have exactly these three subtypes; a new
    // subtype breaks compilation here and in the message below until it is handled.
    val backgroundColor = when (state) {
        is DownloadComplete -> ThemeColors.getSuccessMuted(MaterialTheme.colors)
        is Offer -> ThemeColors.getWarningMuted(MaterialTheme.colors)
        is DownloadIncomplete -> ThemeColors.getErrorMuted(MaterialTheme.colors)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = when (state) {
                is DownloadComplete -> stringResource(LabelResourceIds.downloadCompleteText)
                is Offer -> stringResource(LabelResourceIds.offerText)
                is DownloadIncomplete -> stringResource(LabelResourceIds.downloadIncompleteText)
            },
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )

        // Only states that carry onDownloadClick get the spacer and button, so a completed
        // download shows just the message.
        if (state is Offer || state is DownloadIncomplete) {
            Spacer(modifier = Modifier.height(12.dp))

            // Clip runs before background and clickable, so the 50 percent pill shape bounds both
            // the fill and the ripple. Padding comes after clickable, so the tap area includes the
            // padding.
            Text(
                text = stringResource(CommonStrings.downloadButtonText),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(ThemeColors.getAccentPrimary(MaterialTheme.colors))
                    .clickable {
                        // The delegated state cannot be smart-cast, so explicit casts are needed.
                        // The value is read at click time, and if it changed to DownloadComplete
                        // before recomposition, else ignores the click.
                        when (state) {
                            is Offer -> {
                                (state as Offer).onDownloadClick()
                            }
                            is DownloadIncomplete -> {
                                (state as DownloadIncomplete).onDownloadClick()
                            }
                            else -> {}
                        }
                    }
                    .padding(horizontal = 16.dp, vertical = 5.dp),
                color = ThemeColors.getSurfaceLight(),
                style = AppTypography.labelMedium(MaterialTheme.typography)
            )
        }
    }
}
