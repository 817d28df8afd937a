/*
 * Gathers resource ids in one object so screens refer to them by property. Most entries are plain
 * ids; Caption entries wrap a string id in a TextResource.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the home screen's action buttons, banners and dialogs, and the pictures
 * of the settings buttons.
 */
object ActionIcons {
    /** A home button's caption; [icon] is the text shown with the button's picture. */
    class Caption(@StringRes id: Int) {
        /**
         * Holds the id wrapped rather than a resolved string, so creating a Caption needs no
         * context.
         */
        val icon: TextResource = TextResource.ResourceTextValue(id)
    }

    @StringRes val BMW: Int = R.string.bmw
    @StringRes val databaseChangedEmoji: Int = R.string.database_changed_emoji
    @StringRes val databaseChangedTitle: Int = R.string.database_changed_title
    @StringRes val discountButton: Int = R.string.discount_button
    @StringRes val discountTitle: Int = R.string.discount_title
    /**
     * Drawable ids sit among the string ids, and since both are Int only the annotation tells them
     * apart.
     */
    @DrawableRes val driving_license_guide: Int = R.drawable.driving_license_guide
    @StringRes val driving_license_guide_secondary: Int = R.string.driving_license_guide_secondary
    @DrawableRes val exam: Int = R.drawable.exam
    @StringRes val express: Int = R.string.express
    /**
     * Caption entries are objects, so callers read .icon instead of using an Int directly.
     */
    val favorites: Caption = Caption(R.string.favorites)
    @StringRes val firstTitle: Int = R.string.first_title
    @StringRes val hazardPerception: Int = R.string.hazard_perception
    val highwayCode: Caption = Caption(R.string.highway_code)
    @StringRes val infoText: Int = R.string.info_text
    val marathon: Caption = Caption(R.string.marathon)
    val mistakes: Caption = Caption(R.string.mistakes)
    @StringRes val noFavoritesMessage: Int = R.string.no_favorites_message
    @StringRes val noMistakesMessage: Int = R.string.no_mistakes_message
    @DrawableRes val patrol_test: Int = R.drawable.patrol_test
    val quiz: Caption = Caption(R.string.quiz)
    @StringRes val rateAppDescription: Int = R.string.rate_app_description
    @StringRes val rateAppTitle: Int = R.string.rate_app_title
    @DrawableRes val road_signs: Int = R.drawable.road_signs
    @StringRes val secondTitle: Int = R.string.second_title
    @StringRes val sectionsAction: Int = R.string.sections_action
    @StringRes val sectionsTitle: Int = R.string.sections_title
    @StringRes val thirdSubtitle: Int = R.string.third_subtitle
    @StringRes val thirdTitle: Int = R.string.third_title
}
