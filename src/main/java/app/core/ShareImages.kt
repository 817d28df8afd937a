/*
 * Holds a single drawable resource id that serves as the fallback share picture.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Images attached to shares when the caller gives none.
 */
object ShareImages {
    @DrawableRes val defaultImage: Int = R.drawable.share_default_image
}
