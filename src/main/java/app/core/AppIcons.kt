/*
 * Collects icon ids and small composable factories. Each TopBarIcons function returns a new lambda
 * that draws its icon tinted with the theme's neutral primary colour, for a slot that expects
 * composable content.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import org.fenromex.pdd.R

/** Drawable ids of the Compose screens' icons. */
object AppIcons {
    /** The needle of the statistics gauge; its resting direction points to the top right. */
    @DrawableRes val speedometer: Int = R.drawable.speedometer

    /** The action icons of the top bars, each as an IconButton's content. */
    val topBarIcons: TopBarIcons = TopBarIcons

    object TopBarIcons {
        /**
         * The null content description leaves the icon unlabeled for accessibility, so the button
         * that wraps it has to provide the description.
         */
        fun backIcon(): @Composable () -> Unit = {
            Icon(painterResource(R.drawable.back_icon), null, tint = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
        }

        fun statsIcon(): @Composable () -> Unit = {
            Icon(Icons.Rounded.BarChart, null, tint = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
        }
    }
}
