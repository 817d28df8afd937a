package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/** Drawable ids of the Compose screens' icons. */
object AppIcons {
    /** The needle of the statistics gauge; its resting direction points to the top right. */
    @DrawableRes val speedometer: Int = R.drawable.speedometer
}
