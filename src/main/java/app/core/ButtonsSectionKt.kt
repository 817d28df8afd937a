/*
 * Renders a vertical list of button rows from a ButtonsSectionInfo, as either a single full-width
 * button or a round icon beside a button. ButtonsSection walks the items in order and hands each
 * one to SingleButtonRow or DoubleButtonsRow by its type. Both rows choose AccentPrimaryButton or
 * AlternativeBgButton from the button's style, and take their click handlers from the items
 * themselves.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ButtonsSection(info: ButtonsSectionInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val list = info.buttons
        val it = list.iterator()
        while (it.hasNext()) {
            // Rows follow list order, and an item that matches neither type renders nothing.
            when (val item = it.next()) {
                is SingleButtonItem -> SingleButtonRow(
                    item
                )
                is DoubleButtonItem -> DoubleButtonsRow(
                    item
                )
            }
        }
    }
}

@Composable
fun DoubleButtonsRow(item: DoubleButtonItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // iconRes is force-unwrapped, so a null resource throws when the row composes. Clip comes
        // before clickable and background, so the ripple and fill are both circular. Padding comes
        // last, so the drawn icon is 44 - 2 × 10 = 24dp inside the 44dp circle.
        Icon(
            painter = painterResource(item.iconButton.iconRes!!),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable { onDoubleButtonClick(item) }
                .background(MaterialTheme.colors.getAlternativeBG())
                .padding(10.dp),
            tint = MaterialTheme.colors.getBrandColorPrimary(),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the button all the row width left after the 44dp icon and the 8dp
        // spacer, and its 44dp height matches the icon.
        when (item.button.style) {
            ButtonStyle.Accent -> AccentPrimaryButton(
                text = item.button.text.asString(),
                onClick = item.button.onClick,
                modifier = Modifier
                    .height(44.dp)
                    .weight(1f)
            )
            ButtonStyle.Alternative -> AlternativeBgButton(
                text = item.button.text.asString(),
                onClick = item.button.onClick,
                modifier = Modifier
                    .height(44.dp)
                    .weight(1f)
            )
        }
    }
}

/**
 * Only the icon's own handler runs here; the text button keeps its separate onClick.
 */
fun onDoubleButtonClick(item: DoubleButtonItem) {
    item.iconButton.onClick.invoke()
}

@Composable
fun SingleButtonRow(item: SingleButtonItem) {
    // The style choice matches the double row's, but here the button spans the whole width.
    when(item.button.style) {
        ButtonStyle.Accent ->
            AccentPrimaryButton(
                text = item.button.text.asString(),
                onClick = item.button.onClick,
                modifier = Modifier.fillMaxWidth().height(44.dp)
            )
        ButtonStyle.Alternative ->
            AlternativeBgButton(
                text = item.button.text.asString(),
                onClick = item.button.onClick,
                modifier = Modifier.fillMaxWidth().height(44.dp)
            )
    }
}
