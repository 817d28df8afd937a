/*
 * Renders a confirmation dialog about resetting statistics: a title and explanatory text, then a
 * keep button above a reset button, all inside a rounded card. The caller supplies the three
 * callbacks and decides what each one does. The composable holds no state of its own.
 */
package app.core

import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Each button only invokes its callback, and nothing here hides the dialog after a click.
 */
@Composable
fun ResetStatisticsScreen(
    onDismissRequest: () -> Unit,
    onKeep: () -> Unit,
    onReset: () -> Unit,
) {
    DialogCustomOverlay(onDismissRequest = onDismissRequest) {
        // The background is applied before the padding, so the rounded 20dp card covers the padded
        // area. The content sits 16dp in from the sides and 20dp from the top and bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colors.getMainBG(),
                    RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(StringResources.resetStatisticsTitle),
                color = MaterialTheme.colors.getNeutralPrimary(),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringResources.resetStatisticsText),
                color = MaterialTheme.colors.getNeutralPrimary(),
                style = MaterialTheme.typography.bodyLarge
            )
            // The wider 24dp gap separates the text block from the two full-width buttons.
            Spacer(modifier = Modifier.height(24.dp))
            AlternativeBgButton(
                text = stringResource(StringResources.keepStatistics),
                onClick = onKeep,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            AccentPrimaryButton(
                text = stringResource(UiStrings.reset),
                onClick = onReset,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
