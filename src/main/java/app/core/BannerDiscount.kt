/*
 * Draws the home screen's discount card from a BannerDiscountInfo. A gradient box that is
 * clickable as a whole calls onClickBanner. Inside it, a column holds the title and the countdown,
 * and a close icon button at the top end calls onCloseBannerEver. The countdown is
 * TransparentBorderBox, fed the info's remainSecondsFlow. This composable keeps no state, so
 * whether the banner shows at all is up to the caller.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The sale banner of the home screen: the discount title and the time left of the offer. A tap
 * opens the offer; the close button hides the banner for good.
 */
@Composable
fun BannerDiscount(info: BannerDiscountInfo) {
    // One shape serves clip and background, so the gradient and the clickable area share the same
    // 20 dp corners.
    val shape = RoundedCornerShape(20.dp)
    // clickable comes after clip, so its ripple is cut to the rounded shape. Since it sits on the
    // Box, a tap anywhere outside the close button opens the offer.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(
                brush = Brush.linearGradient(listOf(Color(0xFFFF9C54), Color(0xFFFF2573))),
                shape = shape
            )
            .clickable { info.onClickBanner() },
        contentAlignment = Alignment.TopStart
    ) {
        // The end padding keeps the text clear of the close button at the top end.
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 60.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title's string id comes from ActionIcons. Text and icon share the light surface
            // colour, so both stand out on the gradient.
            Text(
                text = stringResource(ActionIcons.discountTitle),
                style = MaterialTheme.typography.subtitle1,
                color = ThemeColors.surfaceLight
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Handed the flow itself rather than a collected value, leaving collection of the
            // remaining seconds to TransparentBorderBox.
            TransparentBorderBox(remainSecondsFlow = info.remainSecondsFlow)
        }
        // A sibling of the Column, so its tap closes the banner without opening the offer.
        IconButton(
            onClick = info.onCloseBannerEver,
            modifier = Modifier
                .padding(top = 4.dp)
                .size(40.dp)
                .align(Alignment.TopEnd)
        ) {
            // The 16 dp icon inside the 40 dp button keeps the touch target much larger than the
            // drawn icon.
            Icon(
                painter = painterResource(id = DrawableIds.close),
                contentDescription = "close",
                tint = ThemeColors.surfaceLight,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
