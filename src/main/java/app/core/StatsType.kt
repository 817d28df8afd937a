/*
 * Holds five string ids as plain vals, which Java reaches through StatsType.INSTANCE getters. The
 * imported @StringRes is the androidx annotation, not app.core.StringRes.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/** String ids of the statistics rows (questions, tickets, topics) and of the empty topics tab. */
object StatsType {
    @StringRes val questions: Int = R.string.statistics_row_questions
    @StringRes val tickets: Int = R.string.statistics_row_tickets
    @StringRes val themes: Int = R.string.statistics_row_themes
    @StringRes val themesPlaceholderText: Int = R.string.statistics_themes_placeholder
    @StringRes val startFirstTestButton: Int = R.string.statistics_start_first_test
}
