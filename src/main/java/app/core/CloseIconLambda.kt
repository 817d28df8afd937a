/*
 * Draws the rounded close icon tinted with the theme's secondary neutral colour, in two forms: one
 * fixed at 16 dp and one left at Icon's default size.
 */
package app.core

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object CloseIconLambda {
    @Composable
    fun renderCloseIcon() {
        Icon(
            Icons.Rounded.Close,
            "close",
            Modifier.size(16.dp),
            ThemeColors.getNeutralSecondary(MaterialTheme.colors)
        )
    }

    @Composable
    fun content() = Icon(
        Icons.Rounded.Close,
        "close",
        tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
    )
}
