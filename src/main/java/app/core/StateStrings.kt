/*
 * Central list of @StringRes ids for the state picker, its not-ready notice and the
 * reset-statistics prompt; the annotations let lint check that callers pass them where a string
 * resource is expected.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the US state picker and its dialogs.
 */
object StateStrings {
    @StringRes val chooseStateTitle: Int = R.string.state_picker_title
    @StringRes val chooseStateDescription: Int = R.string.choose_state_description
    @StringRes val searchPlaceholder: Int = R.string.choose_state_search_placeholder
    @StringRes val stateNotReadyTitle: Int = R.string.choose_state_not_ready_title
    @StringRes val stateNotReadyText: Int = R.string.choose_state_not_ready_text
    @StringRes val resetStatsTitle: Int = R.string.choose_state_reset_stats_title
    @StringRes val resetStatsText: Int = R.string.choose_state_reset_stats_text
    @StringRes val resetStatsStart: Int = R.string.choose_state_reset_stats_start
}
