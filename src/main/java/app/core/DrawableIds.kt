/*
 * A single object of resource ids read as plain Ints; the @DrawableRes and @StringRes annotations
 * let lint flag an id used as the wrong kind.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * Drawable resource ids of the home buttons and dialogs. The ic_* entries are the captions
 * of the settings buttons, so they are string ids.
 */
object DrawableIds {
    @DrawableRes val bookmarked: Int = R.drawable.bookmarked
    /**
     * This is the same ic_close drawable as DrawableResources.ic_close.
     */
    @DrawableRes val close: Int = R.drawable.ic_close
    @DrawableRes val favorites: Int = R.drawable.favorites
    @DrawableRes val firstIcon: Int = R.drawable.first_icon
    @DrawableRes val highwayCode: Int = R.drawable.highway_code
    /**
     * These three belong in text lookups such as stringResource, not in image loaders, despite
     * their ic_ prefix.
     */
    @StringRes val ic_driving_license_guide: Int = R.string.driving_license_guide
    @StringRes val ic_exam: Int = R.string.exam
    @StringRes val ic_road_signs: Int = R.string.road_signs
    @DrawableRes val infoIcon: Int = R.drawable.info_icon
    @DrawableRes val locked: Int = R.drawable.ic_lock
    @DrawableRes val marathon: Int = R.drawable.marathon
    @DrawableRes val mistakes: Int = R.drawable.mistakes
    @DrawableRes val quiz: Int = R.drawable.quiz
    @DrawableRes val rateApp: Int = R.drawable.rate_app
    @DrawableRes val secondIcon: Int = R.drawable.second_icon
    @DrawableRes val thirdIcon: Int = R.drawable.third_icon
}
