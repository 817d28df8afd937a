/*
 * Fills the whole space with the theme's main background colour and shows a ChooseTestScreen
 * inside it, built from createInfo(0), two callbacks that do nothing, and null.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object BackgroundBoxLambda {
    @Composable
    fun renderBackgroundBox() {
        Box(
            Modifier.fillMaxSize().background(ThemeColors.getMainBG(MaterialTheme.colors))
        ) {
            ChooseTestScreen(
                ChooseTestScreenInfo.createInfo(0),
                remember { { emptyCallbackOne() } },
                remember { { emptyCallbackTwo() } },
                null
            )
        }
    }

    private fun emptyCallbackOne() {}

    private fun emptyCallbackTwo() {}
}
