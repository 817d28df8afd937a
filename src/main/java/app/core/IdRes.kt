/*
 * Gathers the view ids that older code looks up directly.
 */
package app.core

import org.fenromex.pdd.R

/** Views looked up by id rather than through a binding class. */
object IdRes {
    val officesContainer: Int = R.id.officesContainer

    /** The frame a screen shows its current fragment in. */
    @JvmField val fragmentContainer: Int = R.id.fragmentContainer

    /** The older main menu's bottom navigation items. */
    @JvmField val menuMain: Int = R.id.menuMain
    @JvmField val menuLearningPlan: Int = R.id.menuLearningPlan
    @JvmField val menuLeaderboard: Int = R.id.menuLeaderboard
    @JvmField val menuProfile: Int = R.id.menuProfile
}
