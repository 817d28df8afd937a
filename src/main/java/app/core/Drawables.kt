/*
 * Holds the single flag drawable of the hazard clip screen.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Drawable ids of the hazard clip test screen.
 */
object Drawables {
    @DrawableRes val flag: Int = R.drawable.hazard_flag
}
