/*
 * Drawable ids of the guide map markers, read once when the object is first used.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/** The marker of a guide point: a car for the driving points, a dot for the others. */
object MapIcons {
    @DrawableRes val car: Int = R.drawable.map_car
    @DrawableRes val other: Int = R.drawable.map_other
}
