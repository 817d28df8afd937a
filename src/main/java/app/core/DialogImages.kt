package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Illustrations shown above the dialog cards.
 */
object DialogImages {
    /** The sale dialog of the home screen. */
    @DrawableRes val discount: Int = R.drawable.premium
}
