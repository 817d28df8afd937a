/*
 * Fills the whole available area with the theme's main background color and shows ProgressScreen
 * with its DEFAULT info, aligned to the top start; a back click is routed to onEmptyClick.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ProgressBackgroundLambda {
    fun onEmptyClick() {
    }

    @Composable
    fun renderBackground() {
        // background comes after fillMaxSize, so the color covers the full area.
        Box(
            modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors)),
            contentAlignment = Alignment.TopStart,
        ) {
            ProgressScreen(ProgressScreenInfo.DEFAULT, onBackClick = {
                onEmptyClick()
            })
        }
    }
}
