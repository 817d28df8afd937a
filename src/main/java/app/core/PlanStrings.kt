/*
 * Collects the plan page's string ids in one object, so screens refer to them from one place.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the learning-plan page.
 */
object PlanStrings {
    /**
     * StringRes lets lint flag these ids where a string resource is expected.
     */
    @StringRes val planTitle: Int = R.string.plan_title
    @StringRes val changeDateButton: Int = R.string.plan_change_date
    @StringRes val hintAllIsFine: Int = R.string.plan_hint_all_is_fine
    @StringRes val hintNotEnoughTime: Int = R.string.plan_hint_not_enough_time
}
