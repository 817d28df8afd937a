/*
 * Lays out a vertical list of label and value rows. infoRowsSection walks
 * InfoRowsSectionInfo.infoData in order and draws each entry with infoRow, spacing the rows 16dp
 * apart. Each row shows an icon, a label, and a value pushed to the right edge.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object InfoRowsSection {
    @Composable
    fun infoRow(info: InfoRow) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // colorRes is optional; when it is null the icon gets Color.Unspecified, so no tint is
            // applied and the painter keeps its own colors.
            Icon(painter = painterResource(info.iconRes), contentDescription = null, modifier = Modifier.size(20.dp), tint = info.colorRes?.toColor() ?: Color.Unspecified)
            Spacer(modifier = Modifier.width(8.dp))
            // When multilinePlaceholder is set, the label uses subtitleMedium, the same style as
            // the value; otherwise it uses AppTypography.bodyLarge.
            Text(text = info.story.asString(), color = ThemeColors.getNeutralPrimary(MaterialTheme.colors), style = if (info.multilinePlaceholder) MaterialTheme.typography.subtitleMedium else AppTypography.bodyLarge(MaterialTheme.typography))
            Spacer(modifier = Modifier.width(8.dp))
            // Pushes the value to the end of the row
            Spacer(modifier = Modifier.weight(1.0f))
            Text(text = info.text, color = ThemeColors.getNeutralPrimary(MaterialTheme.colors), style = MaterialTheme.typography.subtitleMedium)
        }
    }

    @Composable
    fun infoRowsSection(info: InfoRowsSectionInfo, modifier: Modifier = Modifier) {
        // The caller's modifier sets the section's size and padding; rows follow list order, and
        // an empty infoData gives an empty Column.
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            for (element in info.infoData) {
                infoRow(info = element)
            }
        }
    }
}
