/*
 * Draws the filled copy-all icon in a box as tall as its parent allows, tinted with the Material
 * theme's onSurface colour.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CopyAll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object CopyIconBottomComposable {
    @Composable
    fun renderCopyIcon() {
        // With no width modifier the box wraps the icon's width, so centring only moves the icon
        // vertically.
        Box(modifier = Modifier
            .fillMaxHeight()
        ) {
            Icon(
                imageVector = Icons.Default.CopyAll,
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = MaterialTheme.colors.onSurface
            )
        }
    }
}
