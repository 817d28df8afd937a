/*
 * One lookup point for shared string ids; @StringRes lets lint flag an int that is not a string
 * id.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of general screen texts (titles, buttons, errors).
 */
object UiStrings {
    /**
     * Each value is fixed at object init and only names a resource; the text is resolved by
     * whoever reads it.
     */
    @StringRes val policyTitle: Int = R.string.policy_title
    @StringRes val continueButton: Int = R.string.onboard_continue
    @StringRes val genericError: Int = R.string.generic_error
    @StringRes val save: Int = R.string.save
    @StringRes val shareTheApp: Int = R.string.share_the_app
    @StringRes val restore_purchases: Int = R.string.restore_purchases
    @StringRes val searchingForOpponent: Int = R.string.quiz_searching_for_opponent
    @StringRes val buttonLabel: Int = R.string.patrol_result_button
    @StringRes val reset: Int = R.string.statistics_reset
}
