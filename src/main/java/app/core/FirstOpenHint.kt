/*
 * Draws a dismissible first-open hint as one row: a hint icon, the explanation text and a small
 * close icon on a rounded alternative background. It only reports dismissal through info.onClose,
 * and whether the row is shown is left to the caller.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun FirstOpenHintSection(modifier: Modifier = Modifier, info: FirstOpenHintInfo) {
    // The caller's modifier comes first, so its size or padding lie outside the background, and
    // padding after background insets the content 16dp inside the rounded fill; Top alignment
    // keeps both icons level with the first line when the text wraps.
    Row(
        modifier =
            modifier
                .background(
                    ThemeColors.getAlternativeBG(MaterialTheme.colors),
                    RoundedCornerShape(20.dp)
                )
                .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painterResource(DrawableResources.ic_hint),
            contentDescription = null,
            tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
        )

        Spacer(Modifier.width(8.dp))

        // Weight 1f gives the text all the width left after the icons and spacers, which keeps the
        // close icon at the right edge.
        Text(
            text = stringResource(ExplanationStrings.firstOpenHint),
            modifier = Modifier.weight(1f),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyMedium(MaterialTheme.typography)
        )

        Spacer(Modifier.width(8.dp))

        Icon(
            painterResource(DrawableResources.ic_close),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .clickable { info.onClose() },
            tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
        )
    }
}
