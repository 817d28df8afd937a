package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun TopBarSection(info: TopBarSectionInfo) {
    // The bar sits on a transparent background, so title and controls use the light surface
    // colour.
    TopBar(
        title = info.title.resolve(),
        firstButtonComposableLambda = { shareButton(info.onShareClick) },
        secondButtonComposableLambda = info.onBackClick,
        containerColor = Color.Transparent,
        titleColor = ThemeColors.surfaceLight,
        controllerColor = ThemeColors.surfaceLight
    )
}
