/*
 * Draws a card from CustDevMenuBannerInfo: the title, a grey description and a full-width accent
 * button wired to info.onClick. They are stacked top to bottom with gaps of 4 dp and 16 dp.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.ui.unit.dp

/**
 * The remote-config banner of the home screen: title, description and one button. Only the
 * button opens the banner's target.
 */
@Composable
fun CustDevMenuBanner(info: CustDevMenuBannerInfo) {
    // Modifier order matters here. The first padding is a 16 dp side margin outside the shadow and
    // background, and the last padding insets the content 16 dp inside the card. The dark theme
    // fills the card with the dark shadow colour, and the light theme with the main background.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(20.dp))
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = info.title,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.subtitle1
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The neutral secondary colour and body2 set the description below the title in weight.
        Text(
            text = info.description,
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Stretches to the card's inner width, which is the card width minus the 16 dp inset on
        // each side.
        AccentPrimaryButton(
            text = info.buttonText,
            onClick = info.onClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
