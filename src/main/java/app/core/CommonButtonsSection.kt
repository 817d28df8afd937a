/*
 * Renders a list of ButtonInfo as one card. CommonButtonsSection draws the container and calls
 * ButtonRow for each entry. ButtonRow lays out the circled icon, the title and the optional
 * subtitle, and sends taps to the entry's onClick. Colours come from ThemeColors and MaterialTheme
 * at composition, so a theme change recolours the card.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The home screen's card of list buttons: one row per button, icon first, with the subtitle
 * under the title when the button has one.
 */
@Composable
fun CommonButtonsSection(info: CommonButtonsSectionInfo) {
    // Modifier order matters here: padding comes first, so the 16dp inset lies outside the shadow
    // and the background. The background colour follows the system dark setting rather than
    // MaterialTheme.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(20.dp))
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows appear in list order with no dividers; an empty list gives a card with no rows.
        info.buttons.forEach { ButtonRow(it) }
    }
}

/** A full-width row of a list button; the whole row is the click target. */
@Composable
fun ButtonRow(button: ButtonInfo) {
    // clickable sits before padding, so the whole padded row, including 12dp above and below the
    // content, takes the tap and shows the press.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { button.onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon background the alternative theme background is used, as on the big
        // buttons.
        Icon(
            painter = painterResource(id = button.iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = button.iconBackground?.toColor() ?: ThemeColors.getAlternativeBG(MaterialTheme.colors),
                    shape = CircleShape
                )
                .padding(10.dp),
            tint = button.iconColor.toColor()
        )
        // The icon is 40dp with 10dp inner padding, so the glyph gets 40 - 2 * 10 = 20dp inside
        // its circle. This 12dp gap then separates it from the texts.
        Spacer(modifier = Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = button.title.asString(),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            button.subtitle?.let {
                Text(
                    text = it.asString(),
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
