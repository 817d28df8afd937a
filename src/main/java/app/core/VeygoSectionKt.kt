/*
 * Draws a clickable promotional card with a rounded background, an icon and two lines of fixed
 * text, and forwards taps to the SectionInfo's onClick.
 */
package app.core

import androidx.compose.foundation.background
import org.fenromex.pdd.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun VeygoSection(info: SectionInfo, modifier: Modifier = Modifier) {
    // Clip comes before background and clickable, so both the fill and the tap ripple follow the
    // 24dp rounded corners; only the background literal changes with dark theme.
    Column(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(
                Color(
                    if (isSystemInDarkTheme()) 0xFFBEA6DD
                    else 0xFFF4EBFF
                )
            )
            .clickable(onClick = info.onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription keeps the icon out of accessibility services; the tint
        // recolours the drawable with the same fixed colour used by both texts.
        Icon(
            painter = painterResource(R.drawable.ic_veygo),
            contentDescription = null,
            modifier = Modifier.width(60.dp),
            tint = Color(0xFF005465)
        )
        // Spacers give 8dp between icon and title and 4dp between title and body, since the
        // column's Top arrangement adds no gaps of its own.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Flexible learner car insurance",
            color = Color(0xFF005465),
            style = AppTypography.titleLarge(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "Learn with Veygo and save 10% on new driver insurance with the promo code THEORY10.",
            color = Color(0xFF005465),
            style = AppTypography.bodyMedium(MaterialTheme.typography)
        )
    }
}
