/*
 * A plain table of drawable ids with no logic; each entry only names one resource.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Drawable resource ids of images shown by the Compose screens.
 */
object DrawableResources {
    @DrawableRes val appIcon: Int = R.drawable.app_icon_a
    @DrawableRes val mascotTextBackground: Int = R.drawable.mascot_text_background
    /**
     * This is the same drawable as DrawableIds.close.
     */
    @DrawableRes val ic_close: Int = R.drawable.ic_close
    @DrawableRes val ic_hint: Int = R.drawable.ic_hint
    @DrawableRes val img_points: Int = R.drawable.img_points
    @DrawableRes val img_result: Int = R.drawable.img_result
    @DrawableRes val officialDsaIcon: Int = R.drawable.official_dsa_icon
    @DrawableRes val paw: Int = R.drawable.paw
    @DrawableRes val intro_video_preview: Int = R.drawable.intro_video_preview
    /**
     * The three hazard explanation blocks run in order from first to third, matching the 1 to 3
     * suffixes of their image files.
     */
    @DrawableRes val firstBlockImage: Int = R.drawable.hazard_explanation_block_1
    @DrawableRes val secondBlockImage: Int = R.drawable.hazard_explanation_block_2
    @DrawableRes val thirdBlockImage: Int = R.drawable.hazard_explanation_block_3
}
