/*
 * Fills the whole area with the main background from ThemeColors for the current MaterialTheme
 * colors, then places ChooseDateScreen at the top start with ChooseDateState.default and a close
 * handler that does nothing.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ChooseDateBoxLambda {
    @Composable
    fun content() = Box(
        Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors)),
        Alignment.TopStart
    ) { ChooseDateScreen(ChooseDateState.default, onCloseClick = { emptyClick() }) }

    fun emptyClick() {}
}
