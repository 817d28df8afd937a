/*
 * Two drawable resource ids, x and minus, held as values of a single object.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/** The marks of a failed point: a minus for the first points, a cross from the fourth on. */
object ScoreIconRes {
    @DrawableRes val x: Int = R.drawable.score_x
    @DrawableRes val minus: Int = R.drawable.score_minus
}
