/*
 * Holds drawable ids as @JvmField properties, so Java code reads them as static fields of
 * DrawableRes without getters.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Drawable resource ids of screen images, by the names the screens use.
 */
object DrawableRes {
    @JvmField val searchIllustration: Int = R.drawable.search_illustration
    /**
     * enemyImage and enemy both resolve to the player_avatar drawable, so the search image and the
     * stripe marker change together if that resource changes.
     */
    @JvmField val enemyImage: Int = R.drawable.player_avatar
    @JvmField val enemyPlaceholder: Int = R.drawable.enemy_placeholder
    /** Markers of the quiz progress stripe: the opponent (its search avatar) and the user. */
    @JvmField val enemy: Int = R.drawable.player_avatar
    @JvmField val user: Int = R.drawable.quiz_stripe_user
    /** Backgrounds of a picture answer in the answer grid: wrong, correct, plain and selected. */
    @JvmField val bgWrongSelected: Int = R.drawable.grid_answer_bg_wrong_selected
    @JvmField val bgCorrectSelected: Int = R.drawable.grid_answer_bg_correct_selected
    @JvmField val bgNeutral: Int = R.drawable.grid_answer_bg_neutral
    @JvmField val bgSelected: Int = R.drawable.grid_answer_bg_selected
    /** Shown while the referral page's office map loads. */
    @JvmField val map_placeholder: Int = R.drawable.map_placeholder
    /** The older main menu's daily streak icon: today played, or not yet. */
    @JvmField val streakPassed: Int = R.drawable.icon_passed
    @JvmField val streakNotPassed: Int = R.drawable.icon_today_not_passed
}
