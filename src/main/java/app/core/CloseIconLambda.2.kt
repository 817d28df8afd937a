package app.core

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable

object CloseIconLambda {
    /**
     * The tint follows the current theme's neutral secondary colour, and "close" is the content
     * description.
     */
    @Composable
    fun content() = Icon(
        Icons.Rounded.Close,
        "close",
        tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
    )
}
