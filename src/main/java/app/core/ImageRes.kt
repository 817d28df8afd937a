/*
 * The @DrawableRes annotation lets lint check that this id is used as a drawable.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Drawable resource ids of result screen images, by the names the screens use.
 */
object ImageRes {
    @DrawableRes val resultLogo: Int = R.drawable.result_logo
}
