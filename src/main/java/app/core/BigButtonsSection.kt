/*
 * Lays out a card grid of buttons from a BigButtonsInfo. BigButtonsSection splits the button list
 * into rows of two, and TwoButtonRow gives each card in a row an equal share of the width. Button
 * draws one card: a title forced onto two lines above a round icon badge, shadowed, clickable,
 * with its background chosen by the system dark theme.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Row number is index / 2, so five buttons with indices 0 to 4 fall into rows 0, 0, 1, 1 and 2.
 * The last row then holds a single button, which its weight stretches across the full width.
 */
@Composable
fun BigButtonsSection(
    info: BigButtonsInfo
) = Column(
    modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
) {
    // Rows of two, keyed by the position of each button's first occurrence
    info.buttons.groupBy { info.buttons.indexOf(it) / 2 }.forEach { (_, rowButtons) ->
        TwoButtonRow(rowButtons)
    }
}

/**
 * Renders one card and calls the button's onClick when it is tapped. The modifier passed in
 * supplies the sizing, so the caller sets the card's width.
 */
@Composable
fun Button(
    button: ButtonInfo,
    modifier: Modifier = Modifier,
) {
    // The shadow and the click handler come before background and padding. The whole padded card
    // area is therefore both shaded and tappable.
    val cardModifier = modifier
        .cardShadow(shape = RoundedCornerShape(20.dp))
        .clickable { button.onClick() }

    Column(
        modifier = cardModifier
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each space becomes a line break, and minLines and maxLines are both 2. A one-word title
        // like "Tests" keeps an empty second line, so cards line up, while a third word is cut
        // off.
        Text(
            text = button.title.asString().split(" ").joinToString("\n"),
            color = MaterialTheme.colors.onSurface,
            maxLines = 2,
            minLines = 2,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // If iconBackground is null, the badge circle falls back to the theme's alternative
        // background. The 10.dp inner padding shrinks the glyph to 20.dp inside the 40.dp circle.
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
    }
}

@Composable
fun TwoButtonRow(
    buttons: List<ButtonInfo>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With weight(1f) on each card, two cards split the row minus the 8.dp gap evenly. A lone
        // card takes the whole width.
        buttons.forEach { button ->
            Button(
                button = button,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )
        }
    }
}
