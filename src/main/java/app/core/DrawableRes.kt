package app.core

import org.fenromex.pdd.R

/**
 * Drawable resource ids of screen images, by the names the screens use.
 */
object DrawableRes {
    @JvmField val searchIllustration: Int = R.drawable.search_illustration
    @JvmField val enemyImage: Int = R.drawable.player_avatar
    @JvmField val enemyPlaceholder: Int = R.drawable.enemy_placeholder
    /** Markers of the quiz progress stripe: the opponent (its search avatar) and the user. */
    @JvmField val enemy: Int = R.drawable.player_avatar
    @JvmField val user: Int = R.drawable.quiz_stripe_user
}
