/*
 * Draws an animated on/off toggle as a rounded track whose colour follows enabled, with a circular
 * thumb that slides right as an animated progress rises from 0 to 1.
 */
package app.core

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
fun Switch(
    enabled: Boolean, onClick: () -> Unit,
    activeColor: Color = MaterialTheme.colors.accentPrimary,
    inactiveColor: Color = MaterialTheme.colors.alternativeBG2,
    thumbColor: Color = MaterialTheme.colors.mainBG
) {
    // Clickable comes before padding, so the whole 51x30 dp track is tappable. The padding leaves
    // a 47x26 dp inner area, which matches the 26 dp thumb's height.
    Box(
        modifier = Modifier
            .width(51.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(50))
            .background(if (enabled) activeColor else inactiveColor)
            .clickable(onClick = onClick)
            .padding(2.dp)
    ) {
        // Animates toward 1 when enabled and toward 0 otherwise, so toggling eases the thumb
        // across instead of jumping.
        val progressState = animateFloatAsState(
            if (enabled) 1f else 0f,
            label = "enable"
        )
        // GraphicsLayer moves only the drawing, not the layout; at progress 1 the thumb shifts
        // 20.5 dp of the 21 dp free width (47 − 26), and at 0.5 it shifts 10.25 dp.
        Spacer(
            modifier = Modifier
                .graphicsLayer {
                    // Slide the thumb across the track as the switch animates
                    translationX = (progressState.value * 20.5f).dp.toPx()
                }
                .size(26.dp)
                .background(
                    color = thumbColor,
                    shape = CircleShape,
                )
        )
    }
}
