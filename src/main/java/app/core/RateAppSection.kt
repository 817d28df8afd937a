/*
 * Defines a rate-the-app card for Compose: a data holder with a visibility flow and two callbacks,
 * and a composable that draws it. The composable never reads visible, so whoever places the card
 * decides whether it appears. The card has a rounded shape, a white border and an orange-to-pink
 * gradient. Its whole area is clickable and runs onClick. A close button in the top-end corner
 * runs onCloseClick. DEFAULT is a visible section whose callbacks do nothing.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This type shares its name with the composable below; Kotlin tells them apart because one is a
 * class and the other a function that takes it.
 */
data class RateAppSection(
    val visible: StateFlow<Boolean>,
    val onClick: () -> Unit,
    val onCloseClick: () -> Unit,
) {

    companion object {

        /**
         * The MutableStateFlow(true) is exposed only as a StateFlow, so DEFAULT stays visible
         * unless something holding the mutable reference changes it.
         */
        val DEFAULT = RateAppSection(
            visible = MutableStateFlow(true),
            onClick = {},
            onCloseClick = {},
        )

    }

}

@Composable
fun RateAppSection(info: RateAppSection) {
    val shape = RoundedCornerShape(20.dp)
    val borderGradient = listOf(
        Color(0xFFFF9C54),
        Color(0xFFFF2573)
    )

    // Order matters: apply padding -> border -> gradient -> clip
    val modifier = Modifier
        .padding(horizontal = 16.dp)
        .whiteBorder(shape = shape)
        .background(
            brush = Brush.linearGradient(
                colors = borderGradient,
                start = Offset(18f.dpToPx(), 0f.dpToPx())
            ),
            shape = shape
        )
        .clip(shape)

    // clickable comes after the shared modifier's clip, so the click area and ripple stay inside
    // the rounded shape and leave out the outer horizontal padding.
    Box(
        modifier = modifier.clickable { info.onClick() }.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 60 dp end padding keeps the image and text clear of the 40 dp close button in the
        // top-end corner.
        Row(
            modifier = Modifier.padding(end = 60.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = DrawableIds.rateApp),
                contentDescription = "rate app",
                modifier = Modifier.padding(start = 8.dp, top = 10.dp)
            )

            Column(
                modifier = Modifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = ActionIcons.rateAppTitle),
                    style = MaterialTheme.typography.subtitle1,
                    color = ThemeColors.surfaceLight
                )

                Spacer(modifier = Modifier.height(4.dp))

                // Uses the title's light colour at 70% alpha, making the description dimmer than
                // the title.
                Text(
                    text = stringResource(id = ActionIcons.rateAppDescription),
                    style = MaterialTheme.typography.caption,
                    color = ThemeColors.surfaceLight.copy(alpha = 0.7f)
                )
            }
        }

        // Declared after the Row, so it is drawn above it and gets its touches before the card's
        // clickable, which keeps close taps from also running onClick.
        IconButton(
            onClick = info.onCloseClick,
            modifier = Modifier
                .padding(top = 4.dp)
                .size(size = 40.dp)
                .align(Alignment.TopEnd)
        ) {
            // The 16 dp icon is centred inside the IconButton's 40 dp touch target.
            Icon(
                painter = painterResource(id = DrawableIds.close),
                contentDescription = "close",
                tint = ThemeColors.surfaceLight,
                modifier = Modifier.size(size = 16.dp)
            )
        }
    }
}
