/*
 * Draws the about icon, tinted with the theme's secondary neutral color and labelled "About" for
 * accessibility.
 */
package app.core

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object ProgressIconLambda {
    @Composable
    fun renderIcon() {
        Icon(painter = painterResource(IconRes.about), contentDescription = "About", tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors))
    }
}
